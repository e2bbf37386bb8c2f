/*
 * Immutable bundle of four Firebase dependencies: the app, the installations API, and lazy
 * providers for the remote config component and the transport factory. The provider classes in
 * this package read from it. The constructor accepts nulls. ClientProvider, ConfigProvider,
 * ConsentProvider and AnalyticsProvider each reject a null field only when their get() runs.
 * CacheProvider, RemoteConfigProvider and SessionManagerProvider keep a holder but return library
 * singletons instead.
 */
package di.providers;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class ProviderHolder {
   public final com.google.firebase.FirebaseApp firebaseApp;
   public final com.google.firebase.installations.FirebaseInstallationsApi firebaseInstallations;
   public final com.google.firebase.inject.Provider<RemoteConfigComponent> remoteConfigComponentProvider;
   public final com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> transportFactoryProvider;

   public ProviderHolder(com.google.firebase.FirebaseApp firebaseApp, com.google.firebase.installations.FirebaseInstallationsApi firebaseInstallations, com.google.firebase.inject.Provider<RemoteConfigComponent> remoteConfigComponentProvider, com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> transportFactoryProvider) {
      this.firebaseApp = firebaseApp;
      this.firebaseInstallations = firebaseInstallations;
      this.remoteConfigComponentProvider = remoteConfigComponentProvider;
      this.transportFactoryProvider = transportFactoryProvider;
   }
}
