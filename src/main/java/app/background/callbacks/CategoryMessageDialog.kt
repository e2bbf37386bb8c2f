package app.background.callbacks

import app.callbacks4.DriveDeleteCallback
import alerts.AlertDialogBuilder
import unnamed.AppCallbacks
import com.zenvovo.phoneapp.ui.activities.background.ViewAllCaegories
import kotlin.jvm.internal.Ref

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
        b.setTitle(activity.getString(2132083442))
        b.params.message = messageRef.element as CharSequence?
        val cancel = activity.getString(2132082973)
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
            activity.getString(2132083438),
            FunctionClickListener(
                DriveDeleteCallback(2, activity, items)
            )
        )
    }
}
