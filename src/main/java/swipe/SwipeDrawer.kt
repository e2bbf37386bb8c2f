package swipe

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.TypedValue
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Draws what shows behind a list row while it is swiped sideways. */
object SwipeDrawer {

    /**
     * The background of [viewHolder]'s row swiped by [dX] on [canvas]. The "left" colours and label
     * are for a swipe to the left (they show on the uncovered right side), the "right" ones for a
     * swipe to the right (shown on the left side).
     */
    open class Draw(
        val canvas: Canvas,
        val recyclerView: RecyclerView,
        val viewHolder: RecyclerView.ViewHolder,
        val dX: Float,
        val actionState: Int,
    ) {
        fun draw(
            bgLeft: Int,
            bgRight: Int,
            iconColorLeft: Int,
            iconColorRight: Int,
            textLeft: String,
            textRight: String,
            textColorLeft: Int,
            textColorRight: Int,
        ) {
            if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE || dX == 0f) return
            val item = viewHolder.itemView
            val metrics = recyclerView.resources.displayMetrics
            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, metrics)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, metrics)
                typeface = Typeface.DEFAULT_BOLD
            }
            val top = item.top.toFloat()
            val bottom = item.bottom.toFloat()
            val baseline = (top + bottom) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
            if (dX > 0) {
                paint.color = bgRight
                canvas.drawRect(RectF(item.left.toFloat(), top, item.left + dX, bottom), paint)
                textPaint.color = if (textColorRight != 0) textColorRight else iconColorRight
                textPaint.textAlign = Paint.Align.LEFT
                canvas.save()
                canvas.clipRect(item.left.toFloat(), top, item.left + dX, bottom)
                canvas.drawText(textRight, item.left + margin, baseline, textPaint)
                canvas.restore()
            } else {
                paint.color = bgLeft
                canvas.drawRect(RectF(item.right + dX, top, item.right.toFloat(), bottom), paint)
                textPaint.color = if (textColorLeft != 0) textColorLeft else iconColorLeft
                textPaint.textAlign = Paint.Align.RIGHT
                canvas.save()
                canvas.clipRect(item.right + dX, top, item.right.toFloat(), bottom)
                canvas.drawText(textLeft, item.right - margin, baseline, textPaint)
                canvas.restore()
            }
        }
    }
}
