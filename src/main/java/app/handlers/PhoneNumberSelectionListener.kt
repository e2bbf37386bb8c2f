/*
 * Marks one number as the contact's primary. It runs a PrimaryNumberEvent through
 * AppUtils.execute, updates the in-memory primary flags and then redraws the number list.
 */
package app.handlers

import android.view.MenuItem
import app.analytics.AppUtils
import app.events.PrimaryNumberEvent
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

class PhoneNumberSelectionListener(
    val activity: ContactDetailActivity,
    val phoneNumber: ContactDataItem,
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(p0: MenuItem): Boolean {
        AppUtils.execute(PrimaryNumberEvent(1, activity, phoneNumber))
        activity.contact?.numbers?.forEach {
            // Matching is by value, so every entry with an equal value becomes primary and all
            // others are cleared; a null contact skips this step.
            it.isPrimary = it.value == phoneNumber.value
        }
        activity.populateNumbers()
        return true
    }
}
