/*
 * Handles row clicks for two sheets, chosen by kind. Kind 0 closes the SIM picker and passes the
 * tapped entry to its callback. Any other kind looks up the tapped referral item and reports
 * OPEN_PROFILE with the photo found for it.
 */
package app.ui.listeners2

import adapters.ReferralBottomSheet
import android.view.View
import app.analytics.AppUtils
import kotlin.text.trim
import sim.ContactSimEntry

class ItemClickListener(
    val kind: Int,
    val target: Any,
    val item: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as SimAccountFragment
                val simAccount = item as ContactSimEntry
                fragment.dismissSheet()
                fragment.callback.invoke(simAccount)
            }
            else -> {
                val sheet = target as ReferralBottomSheet
                val holder = item as ReferralBottomSheet.ItemHolder
                val position = holder.bindingAdapterPosition
                // A negative position means the holder is no longer bound, so the click is
                // ignored.
                if (position < 0) return
                val value = sheet.items.get(position) as String
                val query = AppUtils.normalize(value.trim().toString())
                val photo = sheet.photoStore.find(query)
                sheet.onAction.invoke("OPEN_PROFILE", photo)
            }
        }
    }
}
