package app.handlers

import android.content.Intent
import android.view.MenuItem
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.activities.MySettingsActivity
import com.zenvovo.phoneapp.R

// Items of the home screen's options menu ([ViewClickDispatcher] kind 0).

/** "Settings": opens the settings screen. */
class MenuFirstItemListener(private val activity: DialerActivityv2) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.startActivity(Intent(activity, MySettingsActivity::class.java))
        return true
    }
}

/** "Refresh" (contacts page): reads the contacts again. */
class MenuDestinationItemListener(private val activity: DialerActivityv2) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.viewModel.refreshContacts()
        return true
    }
}

/**
 * "Manage" (contacts and recents pages): turns on the shown page's selection mode, where entries
 * are ticked to act on them together.
 */
class MenuSharedItemListener(private val activity: DialerActivityv2) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val model = activity.viewModel
        when (activity.navController.currentDestination?.id) {
            NAV_CONTACTS -> model.selectionMode.value = true
            NAV_RECENTS -> model.visible.value = true
        }
        return true
    }

    private companion object {
        const val NAV_CONTACTS = R.id.contactsFragment
        const val NAV_RECENTS = R.id.recentLogsFragment
    }
}
