package units

import android.content.Context
import android.util.TypedValue

/** Unit conversions by the screen's density. */
object DensityUtils {

    /** [dp] density-independent pixels in pixels on this screen (54 px for 18 dp at density 3). */
    @JvmStatic
    fun convertDpToPixel(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /** [px] pixels in density-independent pixels. */
    @JvmStatic
    fun convertPixelsToDp(context: Context, px: Float): Float =
        px / context.resources.displayMetrics.density
}
