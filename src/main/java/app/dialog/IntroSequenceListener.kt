package app.dialog

import android.content.Context
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity

/**
 * Ends the profile-screen intro: once the sequence is finished or cancelled the intro is marked
 * as seen ("manage_calls_intro" false), so it is not shown again.
 */
class IntroSequenceListener(private val activity: ManageProfileActivity) : TapTargetSequence.Listener {
    override fun onSequenceFinish() = markSeen()

    override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {}

    override fun onSequenceCanceled(lastTarget: TapTarget) = markSeen()

    private fun markSeen() {
        activity.getSharedPreferences("OBRETIA_DIALER", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("manage_calls_intro", false)
            .apply()
    }
}
