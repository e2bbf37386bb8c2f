/*
 * A caller builds a Builder from the canvas, list, row, horizontal offset and action state, then
 * calls decorate, which passes its eight arguments in the same order to the private draw. Nothing
 * is kept between calls: each draw makes its paints and sizes from the display metrics again.
 */
package swipe

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws what shows under a row being swiped sideways: the uncovered strip in a colour with a
 * label in it (a right swipe's on the left, a left swipe's on the right).
 */
class SwipeDecorator private constructor(
    private val canvas: Canvas,
    private val recyclerView: RecyclerView,
    private val viewHolder: RecyclerView.ViewHolder,
    private val dX: Float,
    private val actionState: Int,
) {

    class Builder(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, actionState: Int) {
        /**
         * The constructor is private, so a decorator is made only here, and each Builder keeps the
         * same one.
         */
        private val decorator = SwipeDecorator(canvas, recyclerView, viewHolder, dX, actionState)

        /**
         * Draws with: the right swipe's and left swipe's backgrounds, the right and left labels'
         * colours, the two labels, and the colours of the strip's edge for each side.
         */
        fun decorate(
            rightBackground: Int,
            leftBackground: Int,
            rightLabelColor: Int,
            leftLabelColor: Int,
            rightLabel: String,
            leftLabel: String,
            rightEdgeColor: Int,
            leftEdgeColor: Int,
        ) = decorator.draw(rightBackground, leftBackground, rightLabelColor, leftLabelColor, rightLabel, leftLabel, rightEdgeColor, leftEdgeColor)
    }

    private fun draw(
        rightBackground: Int,
        leftBackground: Int,
        rightLabelColor: Int,
        leftLabelColor: Int,
        rightLabel: String,
        leftLabel: String,
        rightEdgeColor: Int,
        leftEdgeColor: Int,
    ) {
        // Nothing is drawn for a drag or a row at rest; the sign of dX then picks the side.
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE || dX == 0f) return
        val item = viewHolder.itemView
        val metrics = recyclerView.resources.displayMetrics
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, metrics)
        // Both sizes follow the screen density: at a density of 2.625 the margin is 42px and the
        // edge is 5.25 truncated to 5px.
        val edge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, metrics).toInt()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val text = Paint(Paint.ANTI_ALIAS_FLAG)
        text.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, metrics)
        // Ascent is negative and descent positive, so this moves the baseline below the row's
        // middle and centres the text: ascent -26 and descent 7 give a shift of +9.5.
        val baseline = item.top + item.height / 2f - (text.descent() + text.ascent()) / 2f
        if (dX > 0) {
            // dX is truncated to whole pixels: with left 0 and dX 120.7, the strip is 0..120.
            val strip = Rect(item.left, item.top, item.left + dX.toInt(), item.bottom)
            paint.color = rightBackground
            canvas.drawRect(strip, paint)
            paint.color = rightEdgeColor
            // The edge line sits on the strip's inner side, where it meets the moving row.
            canvas.drawRect(Rect(strip.right - edge, strip.top, strip.right, strip.bottom), paint)
            text.color = rightLabelColor
            canvas.save()
            // Clipping cuts the label off at the strip's end, so a short swipe does not paint text
            // over the row.
            canvas.clipRect(strip)
            canvas.drawText(rightLabel, item.left + margin, baseline, text)
            canvas.restore()
        } else {
            // dX is negative here: with right 1080 and dX -200.6, it truncates toward zero to -200
            // and the strip is 880..1080.
            val strip = Rect(item.right + dX.toInt(), item.top, item.right, item.bottom)
            paint.color = leftBackground
            canvas.drawRect(strip, paint)
            paint.color = leftEdgeColor
            canvas.drawRect(Rect(strip.left, strip.top, strip.left + edge, strip.bottom), paint)
            text.color = leftLabelColor
            canvas.save()
            canvas.clipRect(strip)
            // The label ends one margin from the right edge: with right 1080, margin 42 and a
            // width of 100, it starts at 938.
            canvas.drawText(leftLabel, item.right - margin - text.measureText(leftLabel), baseline, text)
            canvas.restore()
        }
    }
}
