/*
 * Provider that returns the Firebase Performance RemoteConfigManager singleton on every get(). It
 * leaves its holder unused and throws if the instance is null.
 */
package di.providers;

import dagger.internal.Preconditions;

import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigProvider implements javax.inject.Provider {
   public final ProviderHolder holder;

   public RemoteConfigProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      RemoteConfigManager instance = RemoteConfigManager.getInstance();
      Preconditions.checkNotNullFromProvides(instance);
      return instance;
   }
}
