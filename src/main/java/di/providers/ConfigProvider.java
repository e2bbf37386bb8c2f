package di.providers;

import R2.T_2;

/**
 * Every get() returns the same config instance that the holder stored.
 */
public final class ConfigProvider implements yd.c_2 {
   public final ProviderHolder holder;

   public ConfigProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      H9.g config = this.holder.config;
      T_2.a(config);
      return config;
   }
}
