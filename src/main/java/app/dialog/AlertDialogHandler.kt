/*
 * Acts as a one-argument callback whose behaviour is chosen by kind: kind 0 treats the argument as
 * a dialog and activates a call profile for ManageProfileActivity, while any other kind fills a
 * MaterialAlertDialogBuilder for ContactDetailActivity with a list of items. The target, extra and
 * argument are cast to the types each branch expects, so pairing a kind with the wrong objects
 * throws ClassCastException. Each branch returns Unit.
 */
package app.dialog

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.handlers.MultiChoiceDialogListener
import app.inject.BaseActivity
import app.profiles.CallProfileBuilder as CallProfile
import app.profiles.ProfileActivator
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R

class AlertDialogHandler(
    private val target: BaseActivity,
    private val extra: Any,
    private val kind: Int
) : Function1<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any): Any {
        return when (kind) {
            0 -> {
                val activity = target as ManageProfileActivity
                val profile = extra as CallProfile
                val dialog = arg0 as DialogInterface
                // Activation runs on the IO dispatcher in the activity's lifecycle scope, so it is
                // cancelled with the activity, and the full-screen ad call below does not wait for
                // it.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    ProfileActivator().activate(profile.id, activity)
                }
                activity.showFullScreenAd("FS_AD_AFTER_CALL")
                Unit
            }

            else -> {
                val activity = target as ContactDetailActivity
                val items = extra as Array<String>
                val dialog = arg0 as MaterialAlertDialogBuilder
                dialog.setTitle(activity.getString(R.string.select_items_title))
                dialog.setItems(items as Array<CharSequence>, MultiChoiceDialogListener(activity, items, 0))
                val negative = activity.getString(R.string.action_later)
                DialogHelper.addNegativeButton(
                    AppCallbacks.dismissAction(negative, "getString(...)", 0),
                    dialog,
                    negative
                )
                Unit
            }
        }
    }
}
