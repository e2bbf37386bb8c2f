package ringtones

import android.view.View
import com.zenvovo.phoneapp.ui.activities.sounds.SIMRingtonesActivity
import sim.ContactSimEntry

/**
 * Clicks of the SIM ringtones page. Kind 1, a SIM's card: opens the ringtone picker for [sim]; the
 * page lists the new choice when it is picked.
 */
class SimClickListener(
    private val kind: Int,
    private val activity: SIMRingtonesActivity,
    private val sim: ContactSimEntry,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> activity.resultLauncher.launch(sim)
        }
    }
}
