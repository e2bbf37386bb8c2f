package app.incall.menu

import android.content.DialogInterface

/** A dialog button that hands its dialog to [handler] (the SIM picker's OK, SimConfirmAction). */
class FunctionClickListener(private val handler: kotlin.jvm.functions.Function1<DialogInterface, Unit>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        handler.invoke(dialog)
    }
}
