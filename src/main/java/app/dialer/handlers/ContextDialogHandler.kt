package app.dialer.handlers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.telecom.TelecomManager
import app.analytics.requestDefaultDialerRole
import app.handlers.ConfirmDialogHandler

/**
 * A confirmation dialog's positive button, chosen by [kind]; the dialog is passed in. Kind 1
 * ([target] an AudioRecorder): the recording is deleted and the recorder released (the same job as
 * [ConfirmDialogHandler] kind 3). Kind 3 ([target] any Context): call blocking needs this app to be
 * the default phone app, so the system is asked for that role.
 */
class ContextDialogHandler(private val target: Any, private val kind: Int) : (Any) -> Unit {
    override fun invoke(dialog: Any) {
        when (kind) {
            1 -> ConfirmDialogHandler(target, 3).invoke(dialog)
            3 -> {
                val context = target as Context
                if (context is Activity) {
                    context.requestDefaultDialerRole()
                } else {
                    val intent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                        .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, context.packageName)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
