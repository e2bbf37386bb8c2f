package app.background.callbacks

import app.callbacks4.DriveDeleteCallback
import alerts.AlertDialogBuilder
import unnamed.AppCallbacks
import com.zenvovo.phoneapp.ui.activities.background.ViewAllCaegories
import kotlin.jvm.internal.Ref
import com.zenvovo.phoneapp.R

/**
 * Fills in the ViewAllCaegories dialog: a title, the message held by [messageRef], a negative button and a
 * positive button that runs DriveDeleteCallback on [items].
 */
class CategoryMessageDialog(
    private val activity: ViewAllCaegories,
    private val messageRef: Ref.ObjectRef<*>,
    private val items: List<*>
) : (AlertDialogBuilder) -> Unit {
    /**
     * messageRef is read when the builder is filled, not at construction. A null element gives no
     * message, and an element that is not a CharSequence throws ClassCastException.
     */
    override fun invoke(builder: AlertDialogBuilder) {
        val b = builder
        b.setTitle(activity.getString(R.string.delete_category_title))
        b.params.message = messageRef.element as CharSequence?
        val cancel = activity.getString(R.string.action_cancel)
        b.setNegativeButton(cancel, HandleClickListener(
            AppCallbacks.createHandler(
                cancel,
                "getString(...)",
                0
            )
        ))
        // The positive button deletes through DriveDeleteCallback action 2 with the list as passed
        // in.
        b.setPositiveButton(
            activity.getString(R.string.action_delete),
            FunctionClickListener(
                DriveDeleteCallback(2, activity, items)
            )
        )
    }
}
