package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * A window-insets listener (androidx OnApplyWindowInsetsListener) that takes and returns the insets
 * as [WindowInsetsWrapper]; set it with ViewCompat.setOnApplyWindowInsetsListener.
 */
interface InsetsListener : OnApplyWindowInsetsListener {

    fun onApplyInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        onApplyInsets(v, WindowInsetsWrapper(insets)).impl
}
