package app.views

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Posted after a text field is shown: focuses [view] and brings up the soft keyboard for it.
 * [flags] are the InputMethodManager.showSoftInput flags (0 or SHOW_IMPLICIT, 1; higher bits
 * are ignored).
 */
class FocusRunnable(private val view: View, private val flags: Int) : Runnable {
    override fun run() {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(view, flags and InputMethodManager.SHOW_IMPLICIT)
    }
}
