/*
 * Single-argument callback whose behavior depends on the caller code. Code 0 logs an analytics
 * event named from the item's QuickFix tag and returns Unit. Any other code returns the
 * CallNoteItem's display value.
 */
package app.ui.callbacks

import app.analytics.Analytics
import app.notes.CallNoteItem

class SupportEventHandler(

    private val caller: Int

) : Function1<Any, Any> {



    override fun invoke(item: Any): Any {

        when (caller) {

            0 -> {

                // For example, a tag T logs the event FIY_T with a value of 1.
                Analytics.logEvent("FIY_" + (item as QuickFix).tag, 1)

            }

            else -> {

                return (item as CallNoteItem).displayValue()

            }

        }

        return Unit

    }



}
