package app.runnables

import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Work posted to a screen's main thread; [kind] picks it and the type [target] is cast to.
 * Kind 3 ([ContactDetailActivity]): the contact's sources have loaded, so its rows are shown again.
 */
class ActivityRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> (target as ContactDetailActivity).refreshDetails()
        }
    }
}
