/*
 * Background adds nothing to SwipeDrawer.Draw except a companion draw that takes the instance
 * first and forwards the eight colours and labels unchanged and in the same order.
 */
package swipe

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

/** The dialer's name for the swipe background: [SwipeDrawer.Draw], with a static draw. */
object SwipeActions {

    /**
     * All five arguments go straight to Draw, so Draw's checks for an active swipe and a non-zero
     * offset still decide whether anything is drawn.
     */
    class Background(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        actionState: Int,
    ) : SwipeDrawer.Draw(canvas, recyclerView, viewHolder, dX, actionState) {
        companion object {
            /**
             * This makes draw a static method of Background for Java callers.
             */
            @JvmStatic
            fun draw(
                background: Background,
                bgLeft: Int,
                bgRight: Int,
                iconColorLeft: Int,
                iconColorRight: Int,
                textLeft: String,
                textRight: String,
                textColorLeft: Int,
                textColorRight: Int,
            ) = background.draw(
                bgLeft, bgRight, iconColorLeft, iconColorRight,
                textLeft, textRight, textColorLeft, textColorRight,
            )
        }
    }
}
