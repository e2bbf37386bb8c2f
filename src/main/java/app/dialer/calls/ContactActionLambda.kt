/*
 * A function object whose type picks between starting a contacts load for a ContactsFragment and
 * placing a call from a ContactDetailActivity with the given number string. The target and
 * argument are cast to the types the branch expects.
 */
package app.dialer.calls

import app.analytics.AppUtils
import app.contacts.ContactsHelper
import app.contacts.ContactsLoadTask
import biz.obretia.ctunesdialer.fragments.ContactsFragment
import calls.CallLogUtils
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * type 0 loads the fragment's contacts once the permission is granted; any other type places a call.
 */
class ContactActionLambda(val target: Any, val type: Int) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (type) {
            0 -> {
                val fragment = target as ContactsFragment
                val helper: ContactsHelper? = fragment.contactsHelper
                // The load cannot start before the fragment has set its contacts helper; an unset
                // helper throws.
                if (helper == null) {
                    throw UninitializedPropertyAccessException("contactsHelper")
                }
                val list = fragment.contactsAdapter.getContacts()
                // The task gets a type-0 CallActionLambda, which shows a success or error toast
                // when the load finishes.
                AppUtils.logEvent(ContactsLoadTask(CallActionLambda(fragment, 0), helper, list))
            }
            else -> {
                val activity = target as ContactDetailActivity
                val number = obj as String
                CallLogUtils.placeCall(activity, number, null, null, 6)
            }
        }
    }
}
