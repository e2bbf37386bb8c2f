package recycler

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.format.DateUtils
import android.view.View
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import callhistory.CallHistoryAdapter
import models.CallItem

/**
 * The day headers of a call history list: a label ("Today", "Yesterday", or the date) drawn above
 * the first call of each day. The labels are worked out once per position and kept until
 * [invalidateHeaders], which the adapter's data observer calls on every change of the list.
 */
class SwipeCallback(private val adapter: RecyclerView.Adapter<*>?) : RecyclerView.ItemDecoration() {

    private val labels = HashMap<Int, String?>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun invalidateHeaders() {
        labels.clear()
    }

    private fun callAt(position: Int): CallItem? = when (val a = adapter) {
        is CallHistoryAdapter -> a.items.getOrNull(position) as? CallItem
        is ListAdapter<*, *> -> if (position in 0 until a.itemCount) a.currentList[position] as? CallItem else null
        else -> null
    }

    private fun dayOf(millis: Long): Long {
        val c = java.util.Calendar.getInstance().apply {
            timeInMillis = millis
            set(java.util.Calendar.HOUR_OF_DAY, 0)
            set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0)
            set(java.util.Calendar.MILLISECOND, 0)
        }
        return c.timeInMillis
    }

    /** The header above [position], or null when it continues the day of the row before it. */
    private fun headerAt(view: View, position: Int): String? = labels.getOrPut(position) {
        val call = callAt(position) ?: return@getOrPut null
        val previous = if (position > 0) callAt(position - 1) else null
        if (previous != null && dayOf(previous.date) == dayOf(call.date)) {
            null
        } else {
            DateUtils.getRelativeTimeSpanString(
                dayOf(call.date), dayOf(System.currentTimeMillis()), DateUtils.DAY_IN_MILLIS,
            ).toString()
        }
    }

    private fun headerHeight(view: View): Int = (32 * view.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (headerAt(view, position) != null) outRect.top = headerHeight(view)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val density = parent.resources.displayMetrics.density
        paint.textSize = 14 * density
        paint.color = 0xFF757575.toInt()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val label = headerAt(child, position) ?: continue
            c.drawText(label, child.left + 16 * density, child.top - 10 * density, paint)
        }
    }
}
