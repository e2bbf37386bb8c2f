/*
 * Draws a contact avatar as a filled circle coloured from a hash of the contact's identifier, with
 * an uppercase initial centred on it in white. setContactDetails, or either of its two aliases,
 * works out the letter and colour and invalidates the drawable. draw then reads both with the
 * current bounds and sizes the circle and the text to the shorter side. Alpha and colour filter
 * are applied to both paints alike, so circle and letter fade and tint together.
 */
package avatar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import kotlin.math.abs
import kotlin.math.min

/**
 * A letter avatar: a circle in a colour picked from the contact's identifier, with the first
 * letter of the name in it. Contacts without a letter get a plain circle.
 */
class ContactAvatarDrawable(private val context: Context) : Drawable() {

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val letterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        textAlign = Paint.Align.CENTER
    }
    private val textBounds = Rect()

    var letter: String? = null
        private set

    var tileColor: Int = COLORS[0]
        private set

    /** [name] gives the letter, [identifier] (a lookup key or number; else the name) the colour. */
    fun setContactDetails(name: String?, identifier: String?) {
        // The initial is the first letter or digit after trimming, uppercased, so "  ana" gives
        // "A". A null name, or one with no letter or digit, leaves letter null, and draw then
        // paints only the circle.
        letter = name?.trim()?.firstOrNull { it.isLetterOrDigit() }?.uppercaseChar()?.toString()
        val key = if (identifier.isNullOrEmpty()) name else identifier
        // hashCode may be negative, so the remainder lies in -13..13 and abs brings it into 0..13,
        // a valid index into the 14 colours. The same key always gives the same colour.
        tileColor = if (key.isNullOrEmpty()) COLORS[0] else COLORS[abs(key.hashCode() % COLORS.size)]
        invalidateSelf()
    }

    fun setName(name: String?, identifier: String?) = setContactDetails(name, identifier)

    fun setLetter(name: String?, identifier: String?) = setContactDetails(name, identifier)

    override fun draw(canvas: Canvas) {
        val b = bounds
        if (b.isEmpty) return
        // The circle fits the shorter side: bounds of 100 by 60 give size 60, which is a radius of
        // 30 around the centre and a text size of 30.
        val size = min(b.width(), b.height())
        val cx = b.exactCenterX()
        val cy = b.exactCenterY()
        circlePaint.color = tileColor
        canvas.drawCircle(cx, cy, size / 2f, circlePaint)
        val text = letter ?: return
        letterPaint.textSize = size * 0.5f
        letterPaint.getTextBounds(text, 0, text.length, textBounds)
        // textBounds is measured from the baseline, so for a glyph above the baseline its centre Y
        // is negative. Subtracting it moves the baseline down until the glyph's middle sits on cy.
        canvas.drawText(text, cx, cy - textBounds.exactCenterY(), letterPaint)
    }

    override fun setAlpha(alpha: Int) {
        circlePaint.alpha = alpha
        letterPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        circlePaint.colorFilter = colorFilter
        letterPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private val COLORS = intArrayOf(
            0xFFDB4437.toInt(), 0xFFE91E63.toInt(), 0xFF9C27B0.toInt(), 0xFF673AB7.toInt(),
            0xFF3F51B5.toInt(), 0xFF4285F4.toInt(), 0xFF039BE5.toInt(), 0xFF0097A7.toInt(),
            0xFF009688.toInt(), 0xFF0F9D58.toInt(), 0xFF689F38.toInt(), 0xFFEF6C00.toInt(),
            0xFFFF5722.toInt(), 0xFF757575.toInt(),
        )
    }
}
