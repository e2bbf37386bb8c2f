package app.ads

import android.app.Activity
import ads.AdSizeProvider
import com.google.android.gms.ads.AdSize

/** The banner size for [activity] (see [AdSizeProvider]). */
fun getAdSize(activity: Activity): AdSize = AdSizeProvider.getAdSize(activity)
