package app.dialog

import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Tells the user, on the main thread, that what a screen asked for is not there; kind 1
 * ([target] a [ContactDetailActivity]): the contact could not be found.
 */
class ShowNotFoundRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val activity = target as ContactDetailActivity
                AppUtils.showToast(activity, activity.getString(R.string.no_number))
            }
        }
    }
}
