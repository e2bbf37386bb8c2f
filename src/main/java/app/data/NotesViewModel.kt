package app.data

import android.app.Application
import android.provider.CallLog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import app.ui.model.ActionItem
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.data.room.DhunDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.CallItem
import app.notes.JoltNote

/**
 * The view model that the home screen's pages, the call history screens and the notes screens
 * share: contacts and groups, recent calls, the dialpad search, and the call notes with their
 * search. Lists are filled by the pages that load them and observed by the others.
 */
class NotesViewModel(application: Application) : AndroidViewModel(application) {

    private val db by lazy { DhunDb.getDatabase(application) }

    val notesRepo: JoltNotesRepo by lazy { JoltNotesRepo(db.joltNotesDao()) }

    /** Assigned call screens of contacts and groups. */
    val repository: AssignedContactsRepo by lazy { AssignedContactsRepo(db.assignedContactsDao()) }

    // ---- notes ----

    val notes: LiveData<List<JoltNote>> by lazy { notesRepo.getAllNotes() }

    /** Result of the last note search; null before the first search. */
    val searchResults = MutableLiveData<List<JoltNote>?>()

    /** Whether the notes screen shows its search bar. */
    val searchVisibility = MutableLiveData(false)

    /** True while a change to the notes is being written. */
    val loading = MutableLiveData(false)

    /** Set when the notes list was changed from outside the list. */
    val notesUpdated = MutableLiveData(false)

    /** Notes picked in the list's selection mode. */
    val selectedNotes = MutableLiveData<List<JoltNote>>(emptyList())

    fun searchNotes(query: String) {
        viewModelScope.launch {
            searchResults.value = if (query.isBlank()) emptyList() else notesRepo.searchNotes("%$query%")
        }
    }

    /** Inserts a new note (id 0) or updates an existing one. */
    suspend fun saveNote(note: JoltNote): Long = withContext(Dispatchers.IO) {
        if (note.id == 0L) notesRepo.addNotes(note) else {
            notesRepo.updateNotes(note)
            note.id
        }
    }

    fun deleteNotes(notes: List<JoltNote>) {
        viewModelScope.launch(Dispatchers.IO) { notesRepo.deleteJoltNotes(notes) }
    }

    // ---- contacts and groups ----

    val contacts = MutableLiveData<List<ContactInfo>>()

    /** Set to true each time the contacts list has been loaded. */
    val contactsLoaded = MutableLiveData<Boolean>()

    val groups = MutableLiveData<MutableList<ContactGroup>>()

    /** Whether the contacts list is in multi-selection mode. */
    val selectionMode = MutableLiveData(false)

    fun setContacts(list: List<ContactInfo>) {
        contacts.value = list
        contactsLoaded.value = true
    }

    /** Publishes the groups found on the loaded contacts, sorted by title, with their member counts. */
    fun getAllGroups() {
        val all = contacts.value.orEmpty()
        val counted = LinkedHashMap<Long, ContactGroup>()
        all.forEach { contact ->
            contact.groups.forEach { group ->
                val entry = counted.getOrPut(group.id) { ContactGroup(group.id, group.title, 0) }
                entry.contactsCount++
            }
        }
        groups.value = counted.values.sortedBy { it.title.lowercase() }.toMutableList()
    }

    // ---- recent calls and the dialpad ----

    val callLogs = MutableLiveData<List<CallItem>>()

    val recentCalls = MutableLiveData<List<CallItem>>()

    /** Whether the recents page shows its selection toolbar. */
    val visible = MutableLiveData(false)

    /** Suggestions under the dialpad for the number typed so far. */
    val results = MutableLiveData<List<ActionItem>>()

    /** The number typed on the dialpad. */
    var currentNumber: String = ""

    /** Keeps the typed number; an empty query clears the suggestions. */
    fun search(query: String, fromDialpad: Boolean) {
        currentNumber = query
        if (query.isEmpty() && fromDialpad) results.value = emptyList()
    }

    /**
     * The calls of the loaded call log that match [key] (a normalised number), newest first.
     * [simId] -1 takes every SIM.
     */
    fun loadHistory(simId: Int, key: String): LiveData<ArrayList<CallItem>> {
        val digits = key.filter { it.isDigit() }
        val matches = callLogs.value.orEmpty().filter { call ->
            val number = call.number.filter { it.isDigit() }
            (simId == -1 || call.simId == simId) &&
                (number == digits || (digits.length >= 7 && (number.endsWith(digits) || digits.endsWith(number))))
        }.sortedByDescending { it.startTS }
        return MutableLiveData(ArrayList(matches))
    }

    /** Removes the call and the calls grouped with it from the phone's call log. */
    fun deleteCall(call: CallItem) {
        val ids = (listOf(call.id) + call.groupedCallIds).distinct()
        callLogs.value = callLogs.value?.filterNot { it.id in ids }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val placeholders = ids.joinToString(",") { "?" }
                getApplication<Application>().contentResolver.delete(
                    CallLog.Calls.CONTENT_URI,
                    "${CallLog.Calls._ID} IN ($placeholders)",
                    ids.map { it.toString() }.toTypedArray(),
                )
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }
    }
}
