package app.dialer.handlers

import androidx.recyclerview.widget.RecyclerView
import recycler.SwipeCallback

/** Drops the cached day headers of [decoration] whenever the list's data changes. */
class ListChangeObserver(private val decoration: SwipeCallback) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() = decoration.invalidateHeaders()
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = decoration.invalidateHeaders()
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = decoration.invalidateHeaders()
    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = decoration.invalidateHeaders()
    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = decoration.invalidateHeaders()
}

/** The same observer, as the call history page names it. */
typealias ItemTouchListener = ListChangeObserver
