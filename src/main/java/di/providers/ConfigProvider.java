package di.providers;

import dagger.internal.Preconditions;

/**
 * Every get() returns the same config instance that the holder stored.
 */
public final class ConfigProvider implements javax.inject.Provider {
   public final ProviderHolder holder;

   public ConfigProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      com.google.firebase.installations.FirebaseInstallationsApi config = this.holder.config;
      Preconditions.checkNotNullFromProvides(config);
      return config;
   }
}
