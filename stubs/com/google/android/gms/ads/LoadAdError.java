// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), not served here: why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** What every stand-in load reports: no ad to fill the slot. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", AdRequest.ADS_DOMAIN);
    }
}
