package di.providers;

import R2.T_2;

/**
 * Every get() returns the same client instance that the holder stored.
 */
public final class ClientProvider implements yd.c_2 {
   public final ProviderHolder holder;

   public ClientProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      u8.e_2 client = this.holder.client;
      T_2.a(client);
      return client;
   }
}
