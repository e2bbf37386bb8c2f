package di.providers;

import ca.i_2;

/**
 * Holds the shared values the provider classes hand out. Each field is set once, in the
 * constructor.
 */
public final class ProviderHolder {
   public final u8.e_2 client;
   public final H9.g config;
   public final G9.b_2<i_2> consent;
   public final G9.b_2<l5.i_2> analytics;

   public ProviderHolder(u8.e_2 client, H9.g config, G9.b_2<i_2> consent, G9.b_2<l5.i_2> analytics) {
      this.client = client;
      this.config = config;
      this.consent = consent;
      this.analytics = analytics;
   }
}
