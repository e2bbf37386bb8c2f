package unnamed

import android.content.Context
import alerts.AlertDialogBuilder

class ChangeRingerDialog(
    val context: Context,
    val messageRes: Int
) : Function1<AlertDialogBuilder, Unit> {
    override fun invoke(alertDialog: AlertDialogBuilder) {
        alertDialog.setMessage(context.getString(messageRes))
        alertDialog.params.title = context.getString(2132084677)
        alertDialog.setPositiveButton(
            context.getString(2132083004),
            FunctionClickListener(DialogActionHandler(context, kind = 0))
        )

        val negativeText = context.getString(2132082973)
        // The negative button gets a kind-0 NullCheckAction, which only casts the clicked dialog;
        // the text and tag arguments are ignored.
        DialogHelper.showDialog(AppCallbacks.createHandler(negativeText, "getString(...)", 0), alertDialog, negativeText)
    }
}
