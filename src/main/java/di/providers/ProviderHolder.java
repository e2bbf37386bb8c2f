package di.providers;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

/**
 * Holds the shared values the provider classes hand out. Each field is set once, in the
 * constructor.
 */
public final class ProviderHolder {
   public final com.google.firebase.FirebaseApp client;
   public final com.google.firebase.installations.FirebaseInstallationsApi config;
   public final com.google.firebase.inject.Provider<RemoteConfigComponent> consent;
   public final com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> analytics;

   public ProviderHolder(com.google.firebase.FirebaseApp client, com.google.firebase.installations.FirebaseInstallationsApi config, com.google.firebase.inject.Provider<RemoteConfigComponent> consent, com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> analytics) {
      this.client = client;
      this.config = config;
      this.consent = consent;
      this.analytics = analytics;
   }
}
