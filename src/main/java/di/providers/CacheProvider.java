/*
 * Provider that ignores its holder and returns the Firebase Performance ConfigResolver singleton
 * on each get(). It throws NullPointerException if that singleton is null.
 */
package di.providers;

import dagger.internal.Preconditions;

public final class CacheProvider implements javax.inject.Provider {
   public final ProviderHolder holder;

   public CacheProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      com.google.firebase.perf.config.ConfigResolver configResolver = com.google.firebase.perf.config.ConfigResolver.getInstance();
      Preconditions.checkNotNullFromProvides(configResolver);
      return configResolver;
   }
}
