package graphics

import androidx.core.graphics.ColorUtils

/** Colour arithmetic (androidx ColorUtils). */
object ColorMath {
    /** A scratch XYZ array per thread, for colour-space conversions. */
    @JvmField
    val tempArray: ThreadLocal<DoubleArray> = ThreadLocal()

    /** [color] with its alpha set to [alpha] (0-255). */
    @JvmStatic
    fun setAlpha(color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)

    /** [foreground] drawn over [background]. */
    @JvmStatic
    fun composite(foreground: Int, background: Int): Int = ColorUtils.compositeColors(foreground, background)
}
