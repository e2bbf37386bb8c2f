package di.providers;

import R2.T_2;

import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigProvider implements yd.c_2 {
   public final ProviderHolder holder;

   public RemoteConfigProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      // getInstance returns the process-wide Firebase Performance RemoteConfigManager, so every
      // call yields the same object.
      RemoteConfigManager instance = RemoteConfigManager.getInstance();
      T_2.a(instance);
      return instance;
   }
}
