package app.contacts

import android.app.Activity
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.analytics.AppUtils
import app.helpers.ContactsHelperTask
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * The favourites picker of the home screen: every contact with a tick for the starred ones. On OK
 * the newly ticked contacts are starred and the unticked ones unstarred (ContactsHelperTask), and
 * then [callback] runs (the home screen reloads). Shown as soon as it is made; the contacts load in
 * the background ([contacts], [contactsLoaded], [refreshList]).
 */
class ContactPickerDialog(
    val activity: Activity,
    val preference: JoltPreference,
    val contactsHelper: ContactsHelper,
    val callback: () -> Any?,
) {
    /** The contacts listed, in the order shown. */
    val contacts = ArrayList<ContactInfo>()
    var contactsLoaded = false
    var alertDialog: AlertDialog? = null

    private val listView = ListView(activity).apply { choiceMode = ListView.CHOICE_MODE_MULTIPLE }

    init {
        alertDialog = MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.choose_contacts)
            .setView(listView)
            .setPositiveButton(R.string.contact_picker_done) { _, _ -> saveFavourites() }
            .setNegativeButton(R.string.action_cancel, null)
            .show()
        AppUtils.execute {
            val loaded = contactsHelper.getContacts()
            activity.runOnUiThread {
                loaded.forEach { contacts.add(it.copy()) }
                contactsLoaded = true
                refreshList()
            }
        }
    }

    /** Shows [contacts], ticking the starred ones. */
    fun refreshList() {
        listView.adapter = ArrayAdapter(
            activity, android.R.layout.simple_list_item_multiple_choice, contacts.map { it.getNameToDisplay() }
        )
        contacts.forEachIndexed { index, contact -> listView.setItemChecked(index, contact.isStarred()) }
    }

    private fun saveFavourites() {
        if (!contactsLoaded) return
        val checked = listView.checkedItemPositions
        val added = ArrayList<ContactInfo>()
        val removed = ArrayList<ContactInfo>()
        contacts.forEachIndexed { index, contact ->
            val ticked = checked.get(index, false)
            if (ticked && !contact.isStarred()) added.add(contact)
            if (!ticked && contact.isStarred()) removed.add(contact)
        }
        if (added.isEmpty() && removed.isEmpty()) return
        AppUtils.execute {
            ContactsHelperTask(1, contactsHelper, added).invoke()
            ContactsHelperTask(0, contactsHelper, removed).invoke()
            activity.runOnUiThread { callback() }
        }
    }
}
