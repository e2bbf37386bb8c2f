package com.zenvovo.phoneapp.modules.dialer.customviews

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * The dialled-number field of the dial pad: it takes digits from the pad (never the system
 * keyboard), keeps its caret so digits go in where the user tapped, and shows the number on one
 * line.
 */
class DigitsEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        showSoftInputOnFocus = false
        isCursorVisible = true
        inputType = InputType.TYPE_CLASS_PHONE
        maxLines = 1
        isSingleLine = true
    }

    /** The typed number; never null (an empty text before the view holds one). */
    override fun getText(): Editable = super.getText() ?: SpannableStringBuilder()

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // The caret stays where it was; a first focus puts it after the number.
        if (focused && selectionEnd < 0) setSelection(length())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = super.onTouchEvent(event)
        // A tap places the caret but never brings up the keyboard.
        showSoftInputOnFocus = false
        return handled
    }
}
