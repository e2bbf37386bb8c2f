/*
 * When the keyboard's Done action fires, this triggers the save button's click handler, but only
 * if the status text holds non-whitespace characters.
 */
package app.playback

import app.ui.binding.FragmentStatusBinding
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class SendOnEditorActionListener(private val binding: FragmentStatusBinding) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val statusText = binding.status.text.toString()
            if (statusText.trim().isNotEmpty()) {
                binding.saveStatus.callOnClick()
            }
        }
        // Returning false marks the action as unhandled, so the editor's default handling still
        // runs.
        return false
    }
}
