package app.dialog

import android.content.Context
import android.view.View
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import app.inject.BaseActivity
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import java.util.Collections

// Runnables with a captured activity; [kind] selects the task.
class TaskRunnable(
    val target: BaseActivity,
    val kind: Int,           // 0=manage profile intro, else=contact update
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val context = target as ManageProfileActivity
                try {
                    // A missing key counts as true, so the intro runs until false is stored.
                    val prefs =
                        context.getSharedPreferences("OBRETIA_DIALER", Context.MODE_PRIVATE)
                    // The intro is shown only once per screen instance
                    if (prefs.getBoolean("manage_calls_intro", true) && !context.introShown) {
                        context.introShown = true
                        val sequence = TapTargetSequence(context)
                        val targets = ArrayList<TapTarget>()
                        val introViews = mutableListOf<TapTarget>()
                        // The first row may not be laid out yet. Its target is then left out.
                        val firstView = context.profileLayoutManager.findViewByPosition(0)
                        val firstRowSpinner =
                            firstView?.findViewById<View>(R.id.spinner_manage_profile)
                        // Only the first two entries set transparentTarget. Targets keep the order in which they
                        // are added here.
                        if (firstRowSpinner != null) {
                            introViews += TapTarget.forView(
                                    firstRowSpinner,
                                    context.getString(R.string.set_call_profile_Mng_c),
                                    context.getString(R.string.set_call_profile_Mng_c_desc)
                            ).apply{ transparentTarget(true) }
                        }
                        introViews += TapTarget.forView(
                                context.findViewById<View>(R.id.manage_profile_label),
                                context.getString(R.string.active_period_Mng),
                                context.getString(R.string.active_period_Mng_desc)
                        ).apply{ transparentTarget(true) }
                        introViews += TapTarget.forView(
                                context.findViewById<View>(R.id.countdowntimerheader),
                                context.getString(R.string.set_end_date_Mng),
                                context.getString(R.string.set_end_date_Mng_desc)
                        )
                        introViews += TapTarget.forView(
                                context.findViewById<View>(R.id.addprofile_button),
                                context.getString(R.string.add_profile_Mng),
                                context.getString(R.string.add_profile_Mng_desc)
                        )
                        Collections.addAll(targets, *introViews.toTypedArray())
                        sequence.listener(IntroSequenceListener(context))
                        sequence.considerOuterCircleCanceled(true)
                        sequence.continueOnCancel(true)
                        // The sequence starts only with at least one target and while active is false.
                        // active is set before showNext() runs, so a repeat run skips the start.
                        if (!targets.isEmpty()) {
                            sequence.targets(targets)
                            sequence.start()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                val context = target as ContactDetailActivity
                context.updateContact()
            }
        }
    }
}
