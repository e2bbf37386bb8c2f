package app.dialer.calls

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.provider.ContactsContract
import app.analytics.AppUtils
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R

/**
 * The choice for a number that is not a contact, on the recents page: item 0 creates a new contact
 * with the number, item 1 adds it to an existing contact (the contacts app asks which).
 */
class NumberOptionListener(
    private val fragment: RecentTabFragment,
    private val number: String?,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val intent = if (which == 0) {
            Intent(Intent.ACTION_INSERT).setType(ContactsContract.Contacts.CONTENT_TYPE)
        } else {
            Intent(Intent.ACTION_INSERT_OR_EDIT).setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE)
        }
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number.orEmpty())
        try {
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppUtils.toast(fragment.requireContext(), fragment.getString(R.string.no_app_found))
        }
    }
}
