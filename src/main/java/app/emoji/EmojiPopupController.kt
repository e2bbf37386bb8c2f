package app.emoji

import android.view.View
import android.widget.EditText
import com.vanniktech.emoji.EmojiPopup
import com.vanniktech.emoji.listeners.OnEmojiClickListener

/**
 * The emoji keyboard of the status sheet: a vanniktech [EmojiPopup] over [rootView] that types into
 * [editText] and reports each pick to [listener].
 */
class EmojiPopupController(
    rootView: View,
    editText: EditText,
    listener: OnEmojiClickListener,
) {
    val popupWindow: EmojiPopup = EmojiPopup(rootView, editText, onEmojiClickListener = listener)

    fun toggle() = popupWindow.toggle()

    fun show() = popupWindow.show()

    fun dismiss() = popupWindow.dismiss()
}
