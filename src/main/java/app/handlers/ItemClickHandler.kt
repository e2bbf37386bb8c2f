package app.handlers

import android.content.DialogInterface

/**
 * A dialog list's item click: [kind] 0 hands the chosen option (from [options], the same array the
 * dialog shows) to [onSelected] and closes the dialog.
 */
class ItemClickHandler(
    private val kind: Int,
    private val onSelected: (String) -> Unit,
    private val options: Array<String>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            else -> {
                dialog.dismiss()
                onSelected(options[which])
            }
        }
    }
}
