package colors

import android.graphics.Color

/** Colours used when none is given. */
object ColorDefaults {
    @JvmField
    val defaultColor: Int = Color.BLACK
}
