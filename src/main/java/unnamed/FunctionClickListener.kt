/*
 * Forwards each dialog button click to clickHandler, passing the dialog and dropping the button
 * index.
 */
package unnamed

import android.content.DialogInterface

class FunctionClickListener(
    val clickHandler: Function1<Any, Unit>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        clickHandler.invoke(dialog)
    }
}
