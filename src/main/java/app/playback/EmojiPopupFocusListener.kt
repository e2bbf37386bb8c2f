/*
 * Closes the emoji popup when the watched view gains focus, but only if the popup is currently
 * showing.
 */
package app.playback

import android.view.View
import app.emoji.EmojiPopupController

class EmojiPopupFocusListener(private val popup: EmojiPopupController) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus && popup.popupWindow.isShowing) {
            popup.dismiss()
        }
    }
}
