/*
 * Three callbacks share this function object, and kind picks one. Kind 0 sends the user from a
 * dialer dialog to this app's system settings page. Kind 1 forwards a picked call status to the
 * intro screen's view model, and any other value shows a chosen contact group on the setup dialog.
 * Each branch returns Unit.
 */
package app.handlers

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.contacts.ContactGroup
import app.playback.ContactSetupDialog
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.CallStatus
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro

class MultiActionLambda2(
    val owner: Any,
    val kind: Int,
) : Function1<Any?, Any> {

    // kind selects which of the bundled callbacks runs
    override fun invoke(p1: Any?): Any = when (kind) {

        0 -> {
            val r = owner as DialerActivityv2
            val d = p1 as DialogInterface
            // The flag is set before the settings screen opens, which marks a notification refresh
            // as pending on the activity.
            r.pendingNotificationRefresh = true
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri: Uri =
                Uri.fromParts("package", r.getPackageName(), null)
            intent.data = uri
            r.startActivity(intent)
            Unit
        }

        1 -> {
            val r = owner as CallStatusIntro
            val it = p1 as CallStatus?
            if (r.currentStatus == null && it != null) r.setLoadingState(true)
            r.getViewModel().setStatus(it)
            Unit
        }

        else -> {
            val r = owner as ContactSetupDialog
            val it = p1 as ContactGroup?
            if (it != null) {
                r.ui.apply {
                    // A null group leaves contactName, nameView and the action text unchanged.
                    r.contactName = it.name; nameView.text = it.name;
                }; r.ui.actionView.text = r.getString(R.string.tap_to_change)
            }; Unit
        }

    }
}
