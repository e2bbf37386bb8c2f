/*
 * Reports, on each scroll while enabled is true, the adapter position of the first completely
 * visible item, or RecyclerView.NO_POSITION when no view is found for it. Subclasses receive the
 * value through onPositionChanged, and only a LinearLayoutManager is accepted.
 */
package app.analytics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class LinearScrollListener : RecyclerView.OnScrollListener() {

    @Volatile
    var enabled = true

    abstract fun onPositionChanged(position: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (enabled) {
            recyclerView.layoutManager.run {
                // A null layout manager also fails this check, so it throws as well.
                if(this !is LinearLayoutManager) {
                    throw IllegalArgumentException(
                        "Expected recyclerview to have linear layout manager"
                    )
                }
                childCount
                findViewByPosition(
                    findFirstCompletelyVisibleItemPosition()
                    // the view findOneVisibleChild(0, childCount, completelyVisible = true,
                    // acceptPartiallyVisible = false) returns; that method is package-private
                    // in LinearLayoutManager
                )?.run {
                    // getPosition maps the found view back to its adapter position.
                    onPositionChanged(getPosition(this))
                } ?: run {
                    onPositionChanged(RecyclerView.NO_POSITION)
                }
            }
        }
    }
}
