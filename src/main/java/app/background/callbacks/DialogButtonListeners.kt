package app.background.callbacks

import android.content.DialogInterface

/** A dialog button that hands the dialog to [handler] (the button index is dropped). */
class FunctionClickListener(private val handler: (DialogInterface) -> Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        handler(dialog)
    }
}

/** A dialog button that hands the dialog to [handler], as [FunctionClickListener] does. */
class HandleClickListener(private val handler: (DialogInterface) -> Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        handler(dialog)
    }
}
