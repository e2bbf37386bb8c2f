package app.calls

import app.handlers.NumberPickerClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import unnamed.AppCallbacks
import unnamed.DialogHelper

/**
 * The contact screen's call chooser (its call button, kind 1, when the contact has several
 * numbers): lists [numbers], and the one tapped is called; the negative button closes it.
 */
class NumberChoiceDialog(
    private val activity: ContactDetailActivity,
    private val numbers: Array<String>,
    val kind: Int,
) : (MaterialAlertDialogBuilder) -> Unit {

    override fun invoke(builder: MaterialAlertDialogBuilder) {
        builder.setTitle(activity.getString(R.string.action_call))
        builder.setItems(numbers, NumberPickerClickListener(activity, numbers))
        val negative = activity.getString(R.string.action_later)
        DialogHelper.addNegativeButton(AppCallbacks.dismissAction(negative, "getString(...)", 0), builder, negative)
    }
}
