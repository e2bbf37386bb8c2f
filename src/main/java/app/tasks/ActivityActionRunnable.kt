/*
 * Runs one of four actions chosen by kind, casting target to the type that branch expects; a
 * target of the wrong type fails with ClassCastException only when run() executes.
 */
package app.tasks

import androidx.media3.exoplayer.drm.DrmSession
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.JoltProPackages

class ActivityActionRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as DrmSession).release(null)
            // Looks up stopWork by name and makes it accessible before invoking it, so the call
            // fails at run time if the method is absent.
            1 -> (target as androidx.work.impl.background.systemalarm.DelayMetCommandHandler).let { h -> h.javaClass.getDeclaredMethod("stopWork").also { it.isAccessible = true }.invoke(h) }
            2 -> {
                val activity = target as ContactDetailActivity
                activity.handleIntent()
            }
            else -> {
                // Any kind other than 0, 1 or 2 lands here.
                val activity = target as JoltProPackages
                AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong))
            }
        }
    }
}
