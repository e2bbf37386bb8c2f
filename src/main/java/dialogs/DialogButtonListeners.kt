package dialogs

import android.content.DialogInterface

/** A dialog's positive button: hands the dialog to [action]; the button index is not needed. */
class PositiveButtonListener(
    private val action: (DialogInterface) -> Any?,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        action(dialog)
    }
}

/** A dialog's negative button: hands the dialog to [action]; the button index is not needed. */
class NegativeButtonListener(
    private val action: (DialogInterface) -> Any?,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        action(dialog)
    }
}

/** Closes the dialog it is given. [kind] 0 is the plain dismiss; every kind dismisses. */
class DismissAction(private val kind: Int = 0) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
