package app.handlers

import app.prompts.showMessage
import app.update.UpdateAction
import app.utils.hide
import app.utils.show
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/**
 * kind 0 starts the update flow through updateLauncher; any other kind only shows or hides the
 * update card and header dot.
 */
class DialerUpdateHandler(private val activity: DialerActivityv2, private val kind: Int) : (g8.a_2) -> Unit {
    override fun invoke(info: g8.a_2) {
        when (kind) {
            0 -> if (info.b == 3) {
                try {
                    (activity.appUpdateManager.value as g8.b_2).b(info, activity.updateLauncher, g8.c_2.c().a())
                } catch (exception: Exception) {
                    // A failure to start the flow is only logged, so the dialer stays usable.
                    exception.printStackTrace()
                }
            }
            else -> if (info.b == 2 && info.a(g8.c_2.c().a()) != null) {
                activity.updateCardBinding?.updateCard?.show()
                activity.binding.header.updateDot.show()
                activity.updateCardBinding?.updateCard?.setOnClickListener(
                    UpdateClickListener(
                        0, activity, info
                    )
                )
                val stalenessDays = info.c
                // At 14 or more, a message is shown as well as the card. A null value shows only
                // the card.
                if (stalenessDays != null && stalenessDays >= 14)
                    activity.showMessage(activity.getString(2132084078), true, 2132084642, UpdateAction(1, activity, info))
            } else {
                activity.updateCardBinding?.updateCard?.hide()
                activity.binding.header.updateDot.hide()
            }
        }
    }
}
