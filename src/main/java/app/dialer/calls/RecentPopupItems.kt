package app.dialer.calls

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.analytics.AppUtils
import app.ui.adapter.CallLogViewModel
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.R
import models.CallItem

/** The recents popup's header row (the name or number): a click on it does nothing. */
class HeaderItemCallback : () -> Unit {
    override fun invoke() {}
}

/** The recents popup's "Call" item: the page asks which SIM to call on (on a phone with several), then dials the entry. */
class CallPopupItem(
    val fragment: RecentTabFragment,
    val activity: FragmentActivity,
    val secondary: Int,
    val primary: Int,
    val call: CallItem,
    val kind: Int,
) : (MaterialPopupMenuBuilder.ItemHolder) -> Unit {
    override fun invoke(item: MaterialPopupMenuBuilder.ItemHolder) {
        item.label = activity.getString(R.string.call)
        item.iconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_call)
        item.iconColor = primary
        item.labelColor = secondary
        item.callback = { fragment.adapter?.pageListener?.onEvent(CallLogViewModel.Event.SimChoose(call)) }
    }
}

/** The recents popup's "Add contact" item, offered for numbers without a saved contact. */
class SaveContactPopupItem(
    val secondary: Int,
    val primary: Int,
    val activity: FragmentActivity,
    val fragment: RecentTabFragment,
    val call: CallItem,
) : (MaterialPopupMenuBuilder.ItemHolder) -> Unit {
    override fun invoke(item: MaterialPopupMenuBuilder.ItemHolder) {
        item.label = activity.getString(R.string.add_contact)
        item.iconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_person_add)
        item.iconColor = primary
        item.labelColor = secondary
        item.callback = {
            val intent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                .putExtra(ContactsContract.Intents.Insert.PHONE, call.number)
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}

/** The recents popup's "Message" item: a new SMS to the entry's number. */
class MessagePopupItem(
    val secondary: Int,
    val primary: Int,
    val activity: FragmentActivity,
    val fragment: RecentTabFragment,
    val call: CallItem,
) : (MaterialPopupMenuBuilder.ItemHolder) -> Unit {
    override fun invoke(item: MaterialPopupMenuBuilder.ItemHolder) {
        item.label = activity.getString(R.string.message)
        item.iconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_message)
        item.iconColor = primary
        item.labelColor = secondary
        item.callback = { AppUtils.sendMessage(activity, call.number) }
    }
}

/** The recents popup's "Delete" item: asks first ([ShowCallDialogAction]), then removes the entry and the calls grouped with it from the call log. */
class DeletePopupItem(
    val secondary: Int,
    val primary: Int,
    val activity: FragmentActivity,
    val fragment: RecentTabFragment,
    val call: CallItem,
) : (MaterialPopupMenuBuilder.ItemHolder) -> Unit {
    override fun invoke(item: MaterialPopupMenuBuilder.ItemHolder) {
        item.label = activity.getString(R.string.delete)
        item.iconDrawable = ContextCompat.getDrawable(activity, android.R.drawable.ic_menu_delete)
        item.iconColor = primary
        item.labelColor = secondary
        item.callback = ShowCallDialogAction(fragment, call)
    }
}
