package app.emoji

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.vanniktech.emoji.EmojiPopup
import com.vanniktech.emoji.listeners.OnEmojiClickListener

/**
 * The emoji keyboard of the status sheet: a vanniktech [EmojiPopup] over [rootView] that types into
 * [editText] and reports each pick to [listener].
 */
class EmojiPopupController(
    rootView: View,
    val editText: EditText,
    listener: OnEmojiClickListener,
) {
    val popupWindow: EmojiPopup = EmojiPopup(rootView, editText, onEmojiClickListener = listener)

    val context: Context get() = editText.context

    /** The field's IME options before the panel turned the landscape extract UI off; -1 when untouched. */
    var savedImeOptions: Int = -1

    /** Set when the soft keyboard was asked to open for the panel. */
    var isKeyboardOpen: Boolean = false

    /** The keyboard's answer to the show request: once it is shown, the panel opens above it. */
    val resultReceiver = EmojiPanel.KeyboardResultReceiver { resultCode ->
        if (resultCode == InputMethodManager.RESULT_SHOWN || resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN) {
            if (!popupWindow.isShowing) popupWindow.show()
        }
    }

    fun toggle() = popupWindow.toggle()

    fun show() = popupWindow.show()

    fun dismiss() = popupWindow.dismiss()
}
