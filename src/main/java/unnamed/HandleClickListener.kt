package unnamed

import android.content.DialogInterface

class HandleClickListener(
    val clickHandler: Function1<Any, Unit>
) : DialogInterface.OnClickListener {
    /**
     * The button index i is ignored. Only the dialog is passed on.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        clickHandler.invoke(di)
    }
}
