package di.providers;

import R2.T_2;

import ca.i_2;

/**
 * Every get() returns the same consent holder object stored in the holder.
 */
public final class ConsentProvider implements yd.c_2 {
   public final ProviderHolder holder;

   public ConsentProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      G9.b_2<i_2> consent = this.holder.consent;
      T_2.a(consent);
      return consent;
   }
}
