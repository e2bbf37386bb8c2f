// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), not served here: a native ad.
// The stand-in loaders never deliver one.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void destroy();
}
