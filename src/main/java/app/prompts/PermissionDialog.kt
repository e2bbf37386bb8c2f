package app.prompts

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.analytics.Analytics
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Asks for a permission before the system screen for it opens: title, message, an icon and two
 * buttons. "Confirm" hands over to [confirmListener]; "cancel" only closes. Showing and the two
 * answers are logged under [trackingLabel].
 */
class PermissionDialog : DialogFragment() {

    /** Told when the user confirms. */
    fun interface ConfirmListener {
        fun onConfirm()
    }

    var titleText: String? = null
    var messageText: String? = null
    var confirmButtonText: String? = null
        private set
    var cancelButtonText: String? = null
    var iconRes: Int = 0
    var trackingLabel: String = "Permission"
    var confirmListener: ConfirmListener? = null

    /** Whether back and outside taps close the dialog. */
    @get:JvmName("getCancelableFlag")
    @set:JvmName("setCancelableFlag")
    var cancelable: Boolean
        get() = isCancelable
        set(value) {
            isCancelable = value
        }

    fun setConfirmText(text: String?) {
        confirmButtonText = text
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Analytics.logEvent(trackingLabel + "_SHOWN", 1)
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(titleText)
            .setMessage(messageText)
            .setPositiveButton(confirmButtonText ?: getString(android.R.string.ok)) { _, _ ->
                Analytics.logEvent(trackingLabel + "_CONFIRM", 1)
                confirmListener?.onConfirm()
            }
            .setNegativeButton(cancelButtonText ?: getString(android.R.string.cancel)) { dialog, _ ->
                Analytics.logEvent(trackingLabel + "_CANCEL", 1)
                dialog.dismiss()
            }
        if (iconRes != 0) builder.setIcon(iconRes)
        return builder.create()
    }
}
