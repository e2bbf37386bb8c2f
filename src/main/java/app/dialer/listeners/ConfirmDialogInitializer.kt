package app.dialer.listeners

import unnamed.DialogInterfaceCheck
import unnamed.FunctionClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.R

/**
 * Fills in a one-button dialog builder: discriminator 0 expects DialerFragment, anything else
 * ManageProfileActivity.
 */
class ConfirmDialogInitializer(
    private val owner: Any,
    private val discriminator: Int
) : (MaterialAlertDialogBuilder) -> Unit {

    override fun invoke(builder: MaterialAlertDialogBuilder) {
        when (discriminator) {
            // ── 0 = dialer: dialog text and a single button ──
            0 -> {
                val fragment = owner as DialerFragment
                // Only the dialer branch sets cancelable; the profile branch leaves it as the builder had
                // it.
                builder.setCancelable(true)
                builder.setMessage(R.string.confirm_dialog_message)
                builder.setPositiveButton(
                    fragment.getString(R.string.action_close),
                    DialogInterfaceCheck().let { negListener -> FunctionClickListener(negListener) }
                )
            }
            // ── 1 = manage profile: dialog text and a single button ──
            else -> {
                val activity = owner as ManageProfileActivity
                builder.setMessage(activity.getString(R.string.apply_profile_message))
                // Both branches use the same button string resource, each with a fresh listener.
                builder.setPositiveButton(
                    activity.getString(R.string.action_close),
                    DialogInterfaceCheck().let { responseHandler -> FunctionClickListener(responseHandler) }
                )
            }
        }
    }
}
