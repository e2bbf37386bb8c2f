/*
 * A click starts a ContactDataQueryTask for the held contact's raw id through AppUtils.execute,
 * and that task later posts its results to the same activity.
 */
package app.handlers

import android.view.View
import app.analytics.AppUtils
import app.contacts.ContactInfo
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

class ContactKeyClickListener(
    val activity: ContactDetailActivity,
    val key: ContactInfo,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        AppUtils.execute(
            ContactDataQueryTask(
                activity,
                key.rawId
            )
        )
    }
}
