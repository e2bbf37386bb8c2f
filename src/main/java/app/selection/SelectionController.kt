package app.selection

/**
 * Which positions of a row of actions are selected and which are enabled, with a [flag] whose
 * inverse the [listener] is told when the selection at a position is confirmed
 * ([app.handlers.ButtonClickHandler] kind 1).
 */
open class SelectionController(var listener: SelectionListener? = null) {
    var flag: Boolean = false
    private val selected = HashSet<Int>()
    private val disabled = HashSet<Int>()

    fun isSelectedAt(position: Int): Boolean = position in selected

    fun setSelectedAt(position: Int, isSelected: Boolean) {
        if (isSelected) selected.add(position) else selected.remove(position)
    }

    fun isActionEnabled(position: Int): Boolean = position !in disabled

    fun setActionEnabled(position: Int, enabled: Boolean) {
        if (enabled) disabled.remove(position) else disabled.add(position)
    }
}
