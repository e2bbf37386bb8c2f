package di.providers;

import dagger.internal.Preconditions;

/**
 * Every get() returns the same FirebaseApp instance that the holder stored.
 */
public final class ClientProvider implements javax.inject.Provider {
   public final ProviderHolder holder;

   public ClientProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      com.google.firebase.FirebaseApp firebaseApp = this.holder.firebaseApp;
      Preconditions.checkNotNullFromProvides(firebaseApp);
      return firebaseApp;
   }
}
