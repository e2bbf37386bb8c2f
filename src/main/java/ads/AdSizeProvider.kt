package ads

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import com.google.android.gms.ads.AdSize

/**
 * The size of the app's banners: an anchored adaptive banner as wide as the activity's window
 * (in dp), in the current orientation.
 */
object AdSizeProvider {

    @JvmStatic
    fun getAdSize(activity: Activity): AdSize {
        val density = activity.resources.displayMetrics.density
        val widthPixels = windowWidthPixels(activity)
        val adWidth = (widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /** The same size, under the name some screens call. */
    @JvmStatic
    fun get(activity: Activity): AdSize = getAdSize(activity)

    private fun windowWidthPixels(activity: Activity): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = activity.windowManager.currentWindowMetrics.bounds
            if (bounds.width() > 0) return bounds.width()
        } else {
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            if (metrics.widthPixels > 0) return metrics.widthPixels
        }
        return activity.resources.displayMetrics.widthPixels
    }
}
