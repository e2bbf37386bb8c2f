/*
 * Provider that returns the holder's Firebase transport factory provider and validates it on each
 * get() rather than when the holder is built.
 */
package di.providers;

import dagger.internal.Preconditions;

import com.google.android.datatransport.TransportFactory;

/**
 * Every get() returns the same transport factory provider stored in the holder.
 */
public final class AnalyticsProvider implements javax.inject.Provider {
   public final ProviderHolder holder;

   public AnalyticsProvider(ProviderHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object get() {
      com.google.firebase.inject.Provider<TransportFactory> transportFactoryProvider = this.holder.transportFactoryProvider;
      // checkNotNullFromProvides throws NullPointerException if the holder was built with null, so
      // the failure surfaces at injection instead of passing null on.
      Preconditions.checkNotNullFromProvides(transportFactoryProvider);
      return transportFactoryProvider;
   }
}
