// Stand-in for the FastScroll library's scroller view (com.l4digital.fastscroll, not served by Maven Central): the scrollbar beside a list; only what the app uses.
package com.l4digital.fastscroll

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The fast-scroll bar: shown while the list scrolls, hidden again after a pause. */
class FastScroller @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** Fades the scrollbar out and leaves it invisible. */
    fun hideScrollbar() {
        animate().alpha(0f).setDuration(300L).withEndAction { visibility = INVISIBLE }.start()
    }

    /** Shows the scrollbar again. */
    fun showScrollbar() {
        animate().cancel()
        alpha = 1f
        visibility = VISIBLE
    }
}
