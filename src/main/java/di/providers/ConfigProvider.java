package di.providers;

import dagger.internal.Preconditions;

/**
 * Every get() returns the same Firebase installations instance that the holder stored.
 */
public final class ConfigProvider implements javax.inject.Provider {
   public final ProviderHolder holder;

   public ConfigProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      com.google.firebase.installations.FirebaseInstallationsApi firebaseInstallations = this.holder.firebaseInstallations;
      Preconditions.checkNotNullFromProvides(firebaseInstallations);
      return firebaseInstallations;
   }
}
