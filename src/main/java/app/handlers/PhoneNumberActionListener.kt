/*
 * Menu item listener that copies the held number's value to the clipboard through ClipboardHelper
 * and returns true, so the menu click counts as handled.
 */
package app.handlers

import android.view.MenuItem
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import com.zenvovo.phoneapp.modules.dialer.activities.ClipboardHelper
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

class PhoneNumberActionListener(
    val activity: ContactDetailActivity,
    val phoneNumber: ContactDataItem,
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(p0: MenuItem): Boolean {
        ClipboardHelper.copyToClipboard(activity, phoneNumber.value, null)
        return true
    }
}
