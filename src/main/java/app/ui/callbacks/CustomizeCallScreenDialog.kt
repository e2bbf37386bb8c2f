/*
 * Fills a Material alert dialog builder for the call-screen customization page. The dialog is
 * cancelable and gets the given title and message, plus a positive button labelled enableDisable
 * that runs a ContextAction built from the page and 1. The localized cancel label goes to
 * DialogButtons.add along with the builder.
 */
package app.ui.callbacks

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import actions.ContextAction
import com.zenvovo.phoneapp.ui.activities.CustomizeCallScreenPage
import unnamed.AppCallbacks as ButtonListeners
import unnamed.FunctionClickListener as ClickListenerAdapter
import unnamed.DialogHelper as DialogButtons
import com.zenvovo.phoneapp.R

class CustomizeCallScreenDialog(
    private val title: String,
    private val message: String,
    private val enableDisable: String,
    private val page: CustomizeCallScreenPage,
) : (MaterialAlertDialogBuilder) -> Unit {

    public override fun invoke(builder: MaterialAlertDialogBuilder) {
        with(page) {
            with(builder) {
                with(builder) {
                    setCancelable(true)
                    builder.setTitle(title)
                    setMessage(message)
                    builder.setPositiveButton(enableDisable, ClickListenerAdapter(ContextAction(page, 1)))
                    // MaterialAlertDialogBuilder has no getString, so this call resolves to the
                    // page from the outer with.
                    val cancelText = getString(R.string.action_cancel)
                    DialogButtons.add(ButtonListeners.create(cancelText, "getString(...)", 0), builder, cancelText)
                }
            }
        }
    }

}
