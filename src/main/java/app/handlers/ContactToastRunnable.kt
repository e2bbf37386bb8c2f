/*
 * When run, shows a toast with the activity's no_number string; being a Runnable, it can be posted
 * to the UI thread.
 */
package app.handlers

import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

class ContactToastRunnable(
    val activity: ContactDetailActivity,
) : Runnable {

    override fun run() {
        AppUtils.showToast(activity, activity.getString(R.string.no_number))
    }
}
