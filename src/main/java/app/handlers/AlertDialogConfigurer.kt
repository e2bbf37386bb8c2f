/*
 * Fills a MaterialAlertDialogBuilder with a title, a message and two buttons: the positive one
 * runs PermissionDialogHandler with the given activity and openSettings flag, and the negative one
 * runs MultiActionCallback(activity, 1).
 */
package app.handlers

import app.callbacks4.MultiActionCallback as ActivityCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import dialogs.NegativeButtonListener
import dialogs.PositiveButtonListener
import kotlin.jvm.internal.Ref

class AlertDialogConfigurer(
    private val title: String,
    private val content: Ref.ObjectRef<*>,
    private val positiveText: Ref.ObjectRef<*>,
    private val activity: DialerActivityv2,
    private val openSettings: Boolean,
) : Function1<MaterialAlertDialogBuilder, Unit> {
    override fun invoke(builder: MaterialAlertDialogBuilder) {
        builder.setTitle(title)
        // Both Ref holders are read only when invoke runs, so whatever they hold at that moment is
        // shown; a message that isn't a CharSequence or a label that isn't a String throws
        // ClassCastException.
        builder.setMessage(content.element as CharSequence)
        builder.setPositiveButton(
            positiveText.element as String, PositiveButtonListener(
                PermissionDialogHandler(
                    activity,
                    openSettings
                )
            )
        )
        builder.setNegativeButton(
            activity.getString(R.string.cancel),
            NegativeButtonListener(ActivityCallback(activity, 1))
        )
    }
}
