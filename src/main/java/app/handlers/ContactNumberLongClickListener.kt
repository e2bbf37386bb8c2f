/*
 * On a long press of a contact's phone row, copies the number straight to the clipboard when the
 * contact has at most one number; otherwise it shows a popup anchored on the row's second icon
 * with select and edit actions for that number.
 */
package app.handlers

import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.activities.copyToClipboard
import databinding.ContactRowBinding

class ContactNumberLongClickListener(
    private val activity: ContactDetailActivity,
    private val phoneNumber: ContactDataItem,
    private val binding: ContactRowBinding,
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // copy number to clipboard
        if (activity.contact!!.phoneNumbers.size <= 1) {
            copyToClipboard(activity, phoneNumber.number, null)
            return true
        }
        val number = phoneNumber.number
        PopupMenu(activity, binding.secondIcon).apply {
            menu.apply {
                // The first item is a disabled header that only shows the number; all three items
                // share id 0, so each action is told apart only by its own listener.
                add(0, 0, 0, number).isEnabled = false
                add(0, 0, 0, activity.getString(R.string.select)).setOnMenuItemClickListener(
                    PhoneNumberSelectionListener(activity, phoneNumber)
                )
                add(0, 0, 0, activity.getString(R.string.edit)).setOnMenuItemClickListener(
                    PhoneNumberActionListener(activity, phoneNumber)
                )
            }
        }.show()
        return true
    }
}
