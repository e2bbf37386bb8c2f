package actions

import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Runs on the main thread when the detail screen was given its contact without an id (a
 * contact already in hand): shows it as a loaded contact is shown.
 */
class ContactDetailDialogAction(private val activity: ContactDetailActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.handleIntent()
    }
}
