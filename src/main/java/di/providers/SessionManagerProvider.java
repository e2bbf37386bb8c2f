/*
 * Provider that hands out the Firebase Performance SessionManager singleton on each get(). It
 * never reads its holder and fails with NullPointerException on null.
 */
package di.providers;

import dagger.internal.Preconditions;

import com.google.firebase.perf.session.SessionManager;

public final class SessionManagerProvider implements javax.inject.Provider {
   public final ProviderHolder holder;

   public SessionManagerProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      SessionManager instance = SessionManager.getInstance();
      Preconditions.checkNotNullFromProvides(instance);
      return instance;
   }
}
