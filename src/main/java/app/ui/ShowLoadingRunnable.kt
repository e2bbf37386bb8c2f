package app.ui

import android.widget.ProgressBar
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Shows a screen's loading state on the main thread; [kind] picks the screen: kind 3
 * ([target] a [ContactDetailActivity]) shows the contact's progress bar while it is looked up.
 */
class ShowLoadingRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val activity = target as ContactDetailActivity
                AppUtils.beVisible(activity.findViewById<ProgressBar>(R.id.contact_detail_progressbar))
            }
        }
    }
}
