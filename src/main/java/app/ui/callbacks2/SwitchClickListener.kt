/*
 * Routes one click to one of six screen actions chosen by the kind code, casting target to the
 * matching type. Notes opens settings, and the call screen toggles the dialpad. The video picker
 * clears its selection, the packages screen restores purchases and the referral screen copies its
 * code. Any other kind refreshes the contact setup dialog with an empty string. A kind paired with
 * the wrong target fails with ClassCastException on click.
 */
package app.ui.callbacks2

import analytics.AnalyticsEvent
import android.view.View
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ClipboardHelper
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import com.zenvovo.phoneapp.modules.pexels.ui.activities.PexelVideoPicker
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.referral.ReferralActivity
import app.utils.ActivityUtils
import app.incall.CallFragment2
import app.incall.InCallPresenter
import app.playback.ContactSetupDialog
import app.analytics.logEvent

/** Click handlers for several screens; [kind] selects which one runs. */
class SwitchClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as NotesFragment
                ActivityUtils.openSettings(fragment.requireContext())
            }
            1 -> {
                val fragment = target as CallFragment2
                // The dialpad is toggled only when isAudioRouteAvailable(2) is true. showDialpad
                // gets true when the host is not MainCallActivity or the dialpad is hidden, so on
                // MainCallActivity a click on a visible dialpad passes false.
                if (fragment.isAudioRouteAvailable(2)) {
                    (fragment.presenter as InCallPresenter).showDialpad(fragment.activity !is MainCallActivity || !(fragment.activity as MainCallActivity).isDialpadVisible)
                }
            }
            2 -> {
                val activity = target as PexelVideoPicker
                activity.adapter?.let { adapter ->
                    // Clear the selection first, then refresh every previously selected position
                    val positions = ArrayList<Int>()
                    val selected = adapter.selectedPositions
                    // Keys are copied out before clear(), because keyAt has nothing to read
                    // afterwards; notifying after the clear lets each row rebind as unselected.
                    for (i in 0 until selected.size()) {
                        positions.add(selected.keyAt(i))
                    }
                    selected.clear()
                    for (pos in positions) {
                        adapter.notifyItemChanged(pos)
                    }
                }
                // Runs even when the adapter is null, so the selection UI is refreshed either way.
                activity.updateSelectionUi()
            }
            3 -> {
                val activity = target as JoltProPackages
                activity.restorePurchases()
            }
            4 -> {
                val activity = target as ReferralActivity

                // A missing referral info or code becomes an empty string, and an empty code skips
                // both the analytics event and the copy.
                val code = activity.viewModel.referralInfo()?.referralCode().orEmpty()
                if (code.isNotEmpty()) {
                    logEvent(AnalyticsEvent("REFERRAL_INVITE_COPIED", 1))
                    ClipboardHelper.copyToClipboard(
                        activity,
                        code,
                        activity.getString(R.string.copied_to_clipboard)
                    )
                }
            }
            else -> {
                val dialog = target as ContactSetupDialog
                dialog.refreshSetup("")
            }
        }
    }
}
