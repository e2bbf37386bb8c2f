package di.providers;

import R2.T_2;

/**
 * The value comes from a static factory call, not from the shared holder.
 */
public final class CacheProvider implements yd.c_2 {
   public final ProviderHolder holder;

   public CacheProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      Q9.a_2 cache = Q9.a_2.e();
      T_2.a(cache);
      return cache;
   }
}
