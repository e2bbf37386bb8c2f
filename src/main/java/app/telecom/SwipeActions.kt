package app.telecom

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import swipe.SwipeDecorator

/** What the lists draw under a row swiped sideways (a right swipe calls, a left swipe messages). */
object SwipeActions {

    /** Draws the strip a swipe uncovers, with [SwipeDecorator]: the primary side is the right swipe's. */
    class Drawer(
        private val canvas: Canvas,
        private val recyclerView: RecyclerView,
        private val viewHolder: RecyclerView.ViewHolder,
        private val dX: Float,
        private val actionState: Int,
    ) {
        fun draw(
            primaryColor: Int,
            secondaryColor: Int,
            iconTintColor: Int,
            textColor: Int,
            primaryText: String,
            secondaryText: String,
            primaryIconColor: Int = iconTintColor,
            secondaryIconColor: Int = iconTintColor,
        ) {
            SwipeDecorator.Builder(canvas, recyclerView, viewHolder, dX, actionState).decorate(
                primaryColor,
                secondaryColor,
                textColor,
                textColor,
                primaryText,
                secondaryText,
                primaryIconColor,
                secondaryIconColor,
            )
        }
    }
}
