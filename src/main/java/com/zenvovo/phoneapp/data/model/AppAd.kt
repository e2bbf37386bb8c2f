package com.zenvovo.phoneapp.data.model

import com.google.android.gms.ads.nativead.NativeAd

/** An ad slot between the images of a viewer; [nativeAd] is null until a loaded ad is attached. */
class AppAd(var nativeAd: NativeAd? = null)
