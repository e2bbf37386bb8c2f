/*
 * Runs the given runner on every scroll-state change that happens while the list cannot scroll
 * further down, so settling at the bottom can fire it more than once.
 */
package app.analytics

import androidx.recyclerview.widget.RecyclerView
import app.handlers.LazyActionRunner

class BottomReachedListener(recyclerView: RecyclerView, These: LazyActionRunner) : RecyclerView.OnScrollListener() {

    private val recycler = recyclerView
    private val onBottomReachedListener: () -> Any? = These

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!recycler.canScrollVertically(1)) {
            onBottomReachedListener()
        }
    }

}
