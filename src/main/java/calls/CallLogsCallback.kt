package calls

import app.dialer.calls.ActionHandler
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import models.CallItem

/**
 * Shows the contact's latest calls on the detail screen: [ActionHandler] of the same [kind] lists
 * them (kind 1: the call list of the contact page), and the block hides when there are none.
 */
class CallLogsCallback(private val activity: ContactDetailActivity, private val kind: Int) :
    (List<CallItem>?) -> Unit {
    override fun invoke(calls: List<CallItem>?) {
        if (activity.isFinishing || activity.isDestroyed) return
        ActionHandler(activity, kind).invoke(ArrayList(calls.orEmpty()))
    }
}
