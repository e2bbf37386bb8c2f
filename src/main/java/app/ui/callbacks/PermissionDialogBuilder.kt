/*
 * Fills the permission dialog with the given title, message and positive label. The message and
 * label are read from their Ref holders when invoke runs. The positive button runs
 * PermissionDialogAction with the same permanently-denied flag. The cancel button goes to a
 * DialogClickHandler built with the activity and the value 2.
 */
package app.ui.callbacks

import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity
import alerts.AlertDialogBuilder
import handlers.DialogClickHandler
import app.background.callbacks.FunctionClickListener
import app.background.callbacks.HandleClickListener
import kotlin.jvm.internal.Ref

class PermissionDialogBuilder(

    private val title: String,

    private val content: Ref.ObjectRef<String>,

    private val positiveButtonText: Ref.ObjectRef<String>,

    private val activity: TroubleshootActivity,

    private val permanentlyDenied: Boolean

) : Function1<AlertDialogBuilder, Unit> {



    override fun invoke(alertDialog: AlertDialogBuilder) {

        alertDialog.setTitle(title)

        // element is read at this point, so any change made to the Ref before invoke is shown.
        alertDialog.params.message = content.element

        alertDialog.setPositiveButton(positiveButtonText.element, FunctionClickListener(PermissionDialogAction(activity, permanentlyDenied)))

        alertDialog.setNegativeButton(activity.getString(R.string.cancel), HandleClickListener(DialogClickHandler(activity, 2)))

    }



}
