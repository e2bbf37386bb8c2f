package insets

import androidx.core.view.WindowInsetsCompat

/** The window insets a view is given ([impl], androidx WindowInsetsCompat). */
class WindowInsetsWrapper(@JvmField val impl: WindowInsetsCompat) {
    companion object {
        /** Insets that are used up: nothing is passed on to the children. */
        @JvmField
        val CONSUMED = WindowInsetsWrapper(WindowInsetsCompat.CONSUMED)
    }
}
