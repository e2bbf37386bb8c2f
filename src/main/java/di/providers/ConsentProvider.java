package di.providers;

import dagger.internal.Preconditions;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

/**
 * Every get() returns the same remote config component provider stored in the holder.
 */
public final class ConsentProvider implements javax.inject.Provider {
   public final ProviderHolder holder;

   public ConsentProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      com.google.firebase.inject.Provider<RemoteConfigComponent> remoteConfigComponentProvider = this.holder.remoteConfigComponentProvider;
      Preconditions.checkNotNullFromProvides(remoteConfigComponentProvider);
      return remoteConfigComponentProvider;
   }
}
