package di.providers;

import R2.T_2;

import l5.i_2;

/**
 * Every get() returns the same analytics holder object stored in the holder.
 */
public final class AnalyticsProvider implements yd.c_2 {
   public final ProviderHolder holder;

   public AnalyticsProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      G9.b_2<i_2> analytics = this.holder.analytics;
      T_2.a(analytics);
      return analytics;
   }
}
