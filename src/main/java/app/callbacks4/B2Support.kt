package app.callbacks4

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import alerts.AlertDialogBuilder
import app.contacts.ContactGroup
import app.notes.JoltNote
import app.ui.adapter.GroupListAdapter
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import adapters.TabsAdapter
import com.zenvovo.phoneapp.ui.activities.morecustomization.jolt_preferences
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import kotlinx.coroutines.launch
import viewmodels.AssignedContactsViewModel

/**
 * A category row as the statements read it: text columns may be null there, and a null column
 * becomes the field's empty default.
 */
fun Categories(
    autoId: String?,
    categoryImages: String?,
    categoryName: String?,
    categoryOwner: String?,
    categoryType: String?,
    datetime: Long,
): Categories = Categories(
    autoId ?: java.util.UUID.randomUUID().toString(),
    categoryImages ?: "",
    categoryName ?: "",
    categoryOwner ?: "",
    categoryType ?: "",
    datetime,
)

/** The first selected position of the category picker dialog. */
val AddCategories.Companion.INITIAL_INDEX: Int
    get() = 0

/** Sets the dialog title from a string resource. */
fun AlertDialogBuilder.setTitleRes(titleId: Int): AlertDialogBuilder = apply { setTitle(titleId) }

/** Sets the dialog title. */
fun AlertDialogBuilder.setTitleText(title: CharSequence?): AlertDialogBuilder = apply { setTitle(title) }

/** Sets the confirm button with its label and listener. */
fun AlertDialogBuilder.setPositiveAction(text: CharSequence?, listener: DialogInterface.OnClickListener?): AlertDialogBuilder =
    apply { setPositiveButton(text, listener) }

/** Sets the dismiss button with its label and listener. */
fun AlertDialogBuilder.setNegativeAction(text: CharSequence?, listener: DialogInterface.OnClickListener?): AlertDialogBuilder =
    apply { setNegativeButton(text, listener) }

/** The day a note belongs to in the notes list: its creation time. */
val JoltNote.date: Long
    get() = createdOn

/** The number of contacts counted for a group (its member count). */
var ContactGroup.count: Int
    get() = contactsCount
    set(value) {
        contactsCount = value
    }

/** How many rows are ticked in the group's contact list. */
fun GroupListAdapter.count(): Int = selectedIds.size

/** The tabs page's settings. */
val TabsActivity.preference: JoltPreference
    get() = jolt_preferences

/** Redraws every tab row. */
fun TabsAdapter.refresh() = notifyDataSetChanged()

/** Saves [category] as it is now (its image list was changed). */
fun AssignedContactsViewModel.update(category: Categories) {
    viewModelScope.launch { updateCategory(category, emptyMap()) }
}

/** The assigned contacts in [contacts] lose their category (it was emptied), so they ring with the app-wide screen again. */
fun AssignedContactsViewModel.assignAll(contacts: List<*>) {
    updateCategories(contacts.filterIsInstance<AssignedContacts>())
}

/** The view model itself (the page holds it through a delegate). */
val viewmodels.StatusViewModel.value: viewmodels.StatusViewModel
    get() = this

/**
 * Takes [call] (and the calls grouped into it) out of the device call log; the contact screen
 * reloads its calls right after, so this runs before returning.
 */
fun Lazy<app.data.NotesViewModel>.addCall(call: models.CallItem) {
    val app = value.getApplication<android.app.Application>()
    val ids = (listOf(call.id) + call.groupedCallIds).distinct().map { it.toString() }
    val placeholders = ids.joinToString(",") { "?" }
    try {
        app.contentResolver.delete(
            android.provider.CallLog.Calls.CONTENT_URI,
            "${android.provider.CallLog.Calls._ID} IN ($placeholders)",
            ids.toTypedArray(),
        )
    } catch (e: SecurityException) {
        e.printStackTrace()
    }
}
