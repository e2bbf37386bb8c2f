package com.zenvovo.phoneapp.ui.customviews

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A text field that shows a fixed [prefix] (the country code, "+91") before what the user types.
 * The prefix is drawn, not part of the text, so the text holds only the typed digits.
 */
class PrefixEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val basePaddingStart = paddingLeft

    var prefix: String = DEFAULT_PREFIX
        set(value) {
            field = value
            updatePadding()
            invalidate()
        }

    init {
        attrs?.getAttributeValue(null, "prefix")?.let { prefix = it }
        updatePadding()
    }

    private fun prefixWidth(): Int = if (prefix.isEmpty()) 0 else paint.measureText("$prefix ").toInt()

    private fun updatePadding() {
        setPadding(basePaddingStart + prefixWidth(), paddingTop, paddingRight, paddingBottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (prefix.isNotEmpty()) {
            canvas.drawText(prefix, (basePaddingStart + scrollX).toFloat(), getLineBounds(0, null).toFloat(), paint)
        }
    }

    companion object {
        const val DEFAULT_PREFIX = "+91"
    }
}
