package di.providers;

import R2.T_2;

import com.google.firebase.perf.session.SessionManager;

public final class SessionManagerProvider implements yd.c_2 {
   public final ProviderHolder holder;

   public SessionManagerProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      // getInstance returns the process-wide Firebase Performance SessionManager, so every call
      // yields the same object.
      SessionManager instance = SessionManager.getInstance();
      T_2.a(instance);
      return instance;
   }
}
