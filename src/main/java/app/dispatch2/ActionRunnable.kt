/*
 * Runs one deferred action selected by kind: stopping work on a DelayMetCommandHandler, invoking a
 * hidden updateLayoutParams method on target through callHidden, or hiding a contact detail
 * screen's progress bar.
 */
package app.dispatch2

import android.widget.ProgressBar
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

class ActionRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (
                target as androidx.work.impl.background.systemalarm.DelayMetCommandHandler
            ).stopWork()

            1 -> callHidden(target, "updateLayoutParams") // com.google.android.material.timepicker.RadialViewGroup

            else -> {
                val activity = target as ContactDetailActivity
                val progressBar = activity.findViewById<ProgressBar>(R.id.progressBar)
                progressBar?.let { AppUtils.hide(it) }
            }
        }
    }
}
