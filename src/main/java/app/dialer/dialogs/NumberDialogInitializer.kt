package app.dialer.dialogs

import androidx.appcompat.app.AlertDialog
import app.analytics.AppUtils
import app.dialer.adapters.NumberAdapter
import app.ui.binding.DialogLayoutBinding
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Fills the builder of the contact's number dialog: title, the number list as its view and a
 * cancel button. A tapped number is called straight away.
 */
class NumberDialogInitializer(
    private val activity: ContactDetailActivity,
    private val binding: DialogLayoutBinding,
    private val adapter: NumberAdapter,
) : (AlertDialog.Builder) -> Unit {

    override fun invoke(builder: AlertDialog.Builder) {
        builder.setTitle(activity.getString(R.string.number_dialog_title))
        builder.setView(binding.root)
        builder.setNegativeButton(activity.getString(R.string.action_cancel)) { d, _ -> d.dismiss() }
        adapter.onNumberClick = { item -> AppUtils.callNumber(activity, item.number) }
    }
}
