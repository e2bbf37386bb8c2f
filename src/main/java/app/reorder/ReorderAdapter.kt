package app.reorder

/**
 * An adapter whose rows the user reorders by dragging (ReorderTouchCallback): [moveItem] moves the
 * row at [from] to [to] as the drag passes over it, [onDragFinished] runs once the row is dropped
 * (the place to store the new order).
 */
interface ReorderAdapter {
    fun moveItem(from: Int, to: Int)

    fun onDragFinished()
}
