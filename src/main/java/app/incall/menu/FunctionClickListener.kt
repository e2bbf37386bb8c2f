package app.incall.menu

import android.content.DialogInterface

/**
 * A dialog button that hands its dialog to [handler] (the SIM picker's OK, SimConfirmAction, and
 * the other screens' confirm actions): a function of the dialog, declared either as a Kotlin
 * function type or as the JVM Function1 interface, hence the wide parameter type.
 */
class FunctionClickListener(private val handler: Function<*>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        @Suppress("UNCHECKED_CAST")
        (handler as (DialogInterface) -> Any?).invoke(dialog)
    }
}
