/*
 * Menu-item handler for clearing recent calls. It raises the view model's clear-all request only
 * when the recent list has entries, and otherwise shows an empty-list toast.
 */
package app.handlers

import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import android.view.MenuItem
import app.analytics.AppUtils

class EmptyListCheckListener(private val activity: DialerActivityv2) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // A null list counts as empty.
        if (!activity.getRecentsViewModel().recentCalls.value.isNullOrEmpty())
            activity.getRecentsViewModel().clearAllRequested.value = true
        else
            AppUtils.showToast(
                activity,
                activity.getString(R.string.empty_recentlist_toast)
            )
        return true
    }
}
