package app.analytics

import androidx.recyclerview.widget.RecyclerView
import app.handlers.LazyActionRunner

class BottomReachedListener(recyclerView: RecyclerView, These: LazyActionRunner) : RecyclerView.s_2() {

    private val recycler = recyclerView
    private val onBottomReachedListener: () -> Unit = These

    override fun a(newState: Int, recyclerView: RecyclerView) {
        // canScrollVertically(1) is false once the list cannot move further down, so the callback
        // runs on every call while the list is at the bottom.
        if (!recycler.canScrollVertically(1)) {
            onBottomReachedListener()
        }
    }

}
