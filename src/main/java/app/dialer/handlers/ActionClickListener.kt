/*
 * Routes a view click to one of several actions chosen by kind, and casts target to the type that
 * action needs. Kinds 0 to 4 each expect one target type: CallHistory, CallActionsDialog,
 * DialogFragment, FirstLaunchActivity or AudioRecorder. Any other kind treats target as a
 * ReferralOptionsSheet. A target that does not match its kind fails with a ClassCastException when
 * the click happens. The listener keeps no state beyond target and kind.
 */
package app.dialer.handlers

import android.content.Intent
import android.content.res.Resources
import android.view.View
import biz.obretia.callingtunes.modules.dialer.activities.CallHistory
import calldialog.CallActionsDialog
import calls.CallLogUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.DownloadFromPlayStoreActivity
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder
import analytics.AnalyticsEvent
import androidx.core.content.ContextCompat
import app.dialer.ProfileDialogFunction
import app.playback.ConfirmDialog
import app.playback.ReferralOptionsSheet
import app.analytics.AppUtils

class ActionClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as CallHistory
                // Nothing is sent when the activity has no call or the call has no number; both
                // null checks skip the action without any message.
                activity.call?.number?.let {
                    CallLogUtils.sendMessage(activity, it)
                }
            }
            1 -> {
                val dialog = target as CallActionsDialog
                // With no listener set, the click does nothing.
                dialog.listener?.onAccept()
            }
            2 -> {
                val f = target as androidx.fragment.app.DialogFragment
                f.dismiss()
            }
            3 -> {
                val activity = target as FirstLaunchActivity
                activity.run {
                    // A missing bundled drawable means the install did not come from the store
                    try {
                        // Only the exception matters here; the returned drawable is discarded.
                        ContextCompat.getDrawable(this, R.drawable.ic_ico_onboard_defaultcallid_intro)
                    } catch (e1: Resources.NotFoundException) {
                        e1.printStackTrace()
                        AppUtils.runAsync(AnalyticsEvent("SIDE_LOADED_APP", 1))
                        startActivity(Intent(this, DownloadFromPlayStoreActivity::class.java))
                        // This return leaves onClick entirely, so the default-dialer check below
                        // never runs for that install.
                        return
                    }

                    // The confirmation dialog is shown only when the app is not already the
                    // default dialer; otherwise setup continues straight away.
                    if (!CallLogUtils.isDefaultDialer(this)) {
                        val confirmDialog = ConfirmDialog()
                        confirmDialog.titleText = getString(R.string.set_default_dialer_header)
                        confirmDialog.cancelable = true
                        confirmDialog.messageText = getString(R.string.set_default_dialer_message)
                        confirmDialog.linkText = getString(R.string.learn_more)
                        confirmDialog.setConfirmText(getString(R.string.yet_to_decide))
                        confirmDialog.trackingLabel = "DefaultDialerPermissionDialog"
                        // The activity itself receives the dialog's callbacks, so it must
                        // implement the listener type that ConfirmDialog expects.
                        confirmDialog.listener = this
                        // The tag perm_dialog names this dialog in the activity's fragment
                        // manager.
                        confirmDialog.show(supportFragmentManager, "perm_dialog")
                    } else {
                        continueSetup()
                    }
                }
            }
            4 -> {
                val r = target as AudioRecorder
                val builder = MaterialAlertDialogBuilder(r, R.style.AlertDialogCustom)
                // Because the dialog is not cancelable, back presses and outside touches do not
                // close it; only the content added by ProfileDialogFunction can.
                builder.setCancelable(false)
                val lambda = ProfileDialogFunction(r, 2)
                // ProfileDialogFunction fills the builder before create() and show() build and
                // display the dialog.
                lambda.invoke(builder)
                builder.create().show()
            }
            else -> {
                // Any kind not handled above lands here, including negative values.
                val sheet = target as ReferralOptionsSheet
                sheet.dismiss()
                // The selection is reported only after dismiss has been called on the sheet.
                sheet.listener?.onSelect(ReferralOptionsSheet.ReferralChoice.ForContactChoice)
            }
        }
    }
}
