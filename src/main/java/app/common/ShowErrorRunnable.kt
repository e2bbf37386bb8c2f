package app.common

import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Shows a screen's generic error on the main thread; kind 2 ([target] a [ContactDetailActivity]):
 * the contact lookup failed.
 */
class ShowErrorRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val activity = target as ContactDetailActivity
                AppUtils.showToast(activity, activity.getString(R.string.something_went_wrong))
            }
        }
    }
}
