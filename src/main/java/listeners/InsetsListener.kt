package listeners

import android.view.View
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat

/** Keeps a bottom bar clear of the navigation bar: its bottom padding follows the system bars' inset. */
class InsetsListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val bottom = WindowInsetsCompat.toWindowInsetsCompat(insets, view)
            .getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
        return insets
    }
}
