package app.handlers

import android.content.DialogInterface
import app.analytics.requestDefaultDialerRole
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/**
 * Dialog button actions of the home screen; [kind] picks the action. Kind 0 ("permission
 * required", allow): closes the dialog and asks to become the default dialer, which grants the
 * phone permissions the home screen needs.
 */
class DialerActions(private val activity: DialerActivityv2, private val kind: Int) : (Any) -> Unit {
    override fun invoke(dialog: Any) {
        (dialog as? DialogInterface)?.dismiss()
        when (kind) {
            0 -> activity.requestDefaultDialerRole()
        }
    }
}
