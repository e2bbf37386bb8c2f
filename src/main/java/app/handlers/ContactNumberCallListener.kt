/*
 * On each click, passes the detail activity and the stored ContactDataItem's number to
 * CallLogUtils.callNumber to start a call.
 */
package app.handlers

import android.view.View
import calls.CallLogUtils
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

class ContactNumberCallListener(
    private val activity: ContactDetailActivity,
    private val phoneNumber: ContactDataItem,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        CallLogUtils.callNumber(
            activity,
            phoneNumber.number
        )
    }
}
