package unnamed

import android.content.DialogInterface

class HandleClickListener(
    val clickHandler: Function1<Any, Unit>
) : DialogInterface.OnClickListener {
    /**
     * The button index [which] is ignored. Only the dialog is passed on.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        clickHandler.invoke(dialog)
    }
}
