package app.analytics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class LinearScrollListener : RecyclerView.s_2() {

    /**
     * Volatile, so a change made on another thread is seen by the next scroll callback.
     */
    @Volatile
    var enabled = true

    abstract fun onPositionChanged(position: Int)

    override fun b(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (enabled) {
            recyclerView.layoutManager.run {
                if(this !is LinearLayoutManager) {
                    // Only LinearLayoutManager is supported; any other layout manager, or none,
                    // throws on the first scroll callback.
                    throw IllegalArgumentException(
                        "Expected recyclerview to have linear layout manager"
                    )
                }
                z()
                Z0(
                    0,
                    z(),
                    true,
                    false
                )?.run {
                    onPositionChanged(RecyclerView.n_2.O(this))
                } ?: run {
                    onPositionChanged(RecyclerView.NO_POSITION)
                }
            }
        }
    }
}
