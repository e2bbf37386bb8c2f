/*
 * Lets the user reorder adapter items by dragging. Movement flags allow up and down, plus left and
 * right in a grid; each move is forwarded to the adapter, and the adapter is told when the drag
 * ends.
 */
package app.reorder

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ReorderTouchCallback(
    val mAdapter: ReorderAdapter,
    val gridLayout: Boolean
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val flags = if (gridLayout)
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        else
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        return flags or (flags shl 16) // same directions in the lowest byte and, shifted by 16, in the drag byte
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returning true tells ItemTouchHelper the move happened, so it keeps dragging from the
        // new position.
        mAdapter.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // do nothing
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Runs once the dragged item is released and super has reset its view.
        mAdapter.onDragFinished()
    }
}
