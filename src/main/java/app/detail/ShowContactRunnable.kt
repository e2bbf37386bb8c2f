package app.detail

import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Shows a contact that has just been found; kind 1 ([target] a [ContactDetailActivity]): the
 * detail screen shows it as a loaded contact is shown.
 */
class ShowContactRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val activity = target as ContactDetailActivity
                if (activity.isFinishing || activity.isDestroyed) return
                activity.handleIntent()
            }
        }
    }
}
