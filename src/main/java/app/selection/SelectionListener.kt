package app.selection

/** Told when a selection of a [SelectionController] changes, with the new state. */
fun interface SelectionListener {
    fun onSelectionChanged(selected: Boolean)
}
