package app.data

import android.app.Application
import android.provider.CallLog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import app.contacts.ContactsHelper
import app.analytics.AppUtils
import app.callbacks4.NotesAndCategoryFunction
import app.helpers.ContactsHelperTask
import app.ui.model.ActionItem
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.data.room.DhunDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.CallItem
import app.notes.JoltNote
import calls.CallLogUtils
import com.google.gson.Gson
import app.di.ComponentBase
import com.zenvovo.phoneapp.data.repo.AppWebserviceRepo
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import dialer.calllog.ContactCallRepository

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

    /**
     * The phone's contacts. The first page to observe them while they have no value has them read
     * from the contacts provider (in the background; empty without the permission).
     */
    val contacts: MutableLiveData<List<ContactInfo>> = object : MutableLiveData<List<ContactInfo>>() {
        override fun onActive() {
            if (value == null) refreshContacts()
        }
    }

    /** Reads the contacts from the provider again and publishes them (and marks them loaded). */
    fun refreshContacts() {
        if (contactsLoading) return
        contactsLoading = true
        viewModelScope.launch {
            try {
                val list = withContext(Dispatchers.IO) { contactsHelper.getContacts() }
                setContacts(list)
                getAllGroups()
            } finally {
                contactsLoading = false
            }
        }
    }

    /** A contact was changed (saved from its detail screen): the lists read the contacts again. */
    suspend fun onContactUpdated(contactId: Int) {
        withContext(Dispatchers.Main) { refreshContacts() }
    }

    /** True while [refreshContacts] reads the provider, so that overlapping calls read it once. */
    private var contactsLoading = false

    /**
     * The latest [limit] calls of [numbers] (a contact's numbers) from the call log, for the
     * contact detail screen; empty without the call-log permission.
     */
    fun getCallLogs(limit: Int, numbers: List<String>): LiveData<List<CallItem>> {
        val result = MutableLiveData<List<CallItem>>()
        viewModelScope.launch {
            val calls = withContext(Dispatchers.IO) {
                try {
                    callRepository.getCallLogsForNumbers(numbers, limit)
                } catch (e: Exception) {
                    emptyList<CallItem>()
                }
            }
            result.value = calls
        }
        return result
    }

    /** Set to true each time the contacts list has been loaded. */
    val contactsLoaded: MutableLiveData<Boolean> = object : MutableLiveData<Boolean>() {
        override fun onActive() {
            if (contacts.value == null) refreshContacts()
        }
    }

    /** The groups of the loaded contacts; observing them loads the contacts when none are loaded yet. */
    val groups: MutableLiveData<MutableList<ContactGroup>> = object : MutableLiveData<MutableList<ContactGroup>>() {
        override fun onActive() {
            if (contacts.value == null) refreshContacts()
        }
    }

    /** Whether the contacts list is in multi-selection mode. */
    val selectionMode = MutableLiveData(false)

    fun setContacts(list: List<ContactInfo>) {
        contacts.value = list
        contactsLoaded.value = true
    }

    /**
     * Publishes the phone's contact groups (read from the provider in the background), sorted by
     * title, with their member counts among the loaded contacts.
     */
    fun getAllGroups() {
        AppUtils.execute(ContactsHelperTask(contactsHelper, NotesAndCategoryFunction(this, 2)))
    }

    // ---- recent calls and the dialpad ----

    /** Whether the call log was asked for yet. */
    private var callsRequested = false

    /** The phone's call log; read the first time a page watches it ([reloadCalls] reads it again). */
    val callLogs: MutableLiveData<List<CallItem>> = object : MutableLiveData<List<CallItem>>() {
        override fun onActive() {
            if (!callsRequested) reloadCalls()
        }
    }

    val recentCalls = MutableLiveData<List<CallItem>>()

    /** Whether the recents page shows its selection toolbar. */
    val visible = MutableLiveData(false)

    /** Suggestions under the dialpad for the number typed so far. */
    val results = MutableLiveData<List<ActionItem>>()

    /** The number typed on the dialpad. */
    var currentNumber: String = ""

    /** The dial pad's query: the number typed so far. */
    val query: String get() = currentNumber

    /** The phone's contacts with numbers, read once for the dial pad search when no page loaded them. */
    private var searchContacts: List<ContactInfo>? = null

    /**
     * Keeps the typed number and publishes the suggestions for it in [results]: the contacts whose
     * number holds the typed digits or whose name matches them (letters or dial pad keys), then the
     * recent calls of other numbers that hold them, each under its header. An empty query clears
     * the suggestions.
     */
    fun search(query: String, fromDialpad: Boolean) {
        currentNumber = query
        if (query.isEmpty()) {
            results.value = emptyList()
            return
        }
        val app = getApplication<Application>()
        val digits = query.filter { it.isDigit() }
        val lower = query.lowercase()
        val allContacts = contacts.value ?: searchContacts ?: CallLogUtils.getCallLogContacts(app).also { searchContacts = it }
        val matchedContacts = allContacts.filter { contact ->
            val numberMatch = digits.isNotEmpty() && contact.phoneNumbers.any { item ->
                item.value.filter { it.isDigit() }.contains(digits) ||
                    item.normalizedNumber.filter { it.isDigit() }.contains(digits)
            }
            val name = contact.getNameToDisplay()
            numberMatch || name.lowercase().contains(lower) ||
                (digits.length == query.length && name.split(' ').any { t9(it).startsWith(digits) })
        }.filter { it.getPhoneNumber() != null }.take(MAX_SUGGESTIONS)
        val contactNumbers = matchedContacts.flatMap { c -> c.phoneNumbers.map { it.value.filter { d -> d.isDigit() } } }.toSet()
        val matchedCalls = if (digits.isEmpty()) emptyList() else
            (recentCalls.value ?: callLogs.value).orEmpty()
                .filter { it.number.filter { d -> d.isDigit() }.contains(digits) }
                .distinctBy { it.number.filter { d -> d.isDigit() } }
                .filter { it.number.filter { d -> d.isDigit() } !in contactNumbers }
                .take(MAX_SUGGESTIONS)
        val list = ArrayList<ActionItem>()
        if (matchedContacts.isNotEmpty()) {
            list += ActionItem.header(app.getString(com.zenvovo.phoneapp.R.string.dialpad_header_contacts))
            matchedContacts.forEach { list += ActionItem(ActionItem.TYPE_CONTACT, it) }
        }
        if (matchedCalls.isNotEmpty()) {
            list += ActionItem.header(app.getString(com.zenvovo.phoneapp.R.string.dialpad_header_calls))
            matchedCalls.forEach { list += ActionItem(ActionItem.TYPE_CALL, it) }
        }
        results.value = list
    }

    /** Sets the dial pad's query, as [search] does. */
    fun setInput(query: String, fromDialpad: Boolean) = search(query, fromDialpad)

    /** A word as dial pad keys: "Anna" is 2662. */
    private fun t9(word: String): String = word.lowercase().map { ch ->
        when (ch) {
            in 'a'..'c' -> '2'; in 'd'..'f' -> '3'; in 'g'..'i' -> '4'; in 'j'..'l' -> '5'
            in 'm'..'o' -> '6'; in 'p'..'s' -> '7'; in 't'..'v' -> '8'; in 'w'..'z' -> '9'
            else -> ch
        }
    }.joinToString("")

    /**
     * The calls read from the call log, each on its own, newest first: those of the contact whose
     * lookup key is [key] (the contact's history), else those of [key] as a normalised number.
     * [simId] -1 takes every SIM.
     */
    fun loadHistory(simId: Int, key: String): LiveData<ArrayList<CallItem>> {
        val digits = key.filter { it.isDigit() }
        val result = MutableLiveData<ArrayList<CallItem>>()
        viewModelScope.launch {
            val calls = try {
                withContext(Dispatchers.IO) {
                    val contact = contactsHelper.findContact("${android.provider.ContactsContract.Data.LOOKUP_KEY} = ?", arrayOf(key))
                    if (contact != null) callRepository.getCallLogsForNumbers(contact.phoneNumbers.map { it.value })
                    else callRepository.getAllCallLogs(digits.takeLast(7)).filterTo(ArrayList()) { call ->
                        val number = call.number.filter { it.isDigit() }
                        number == digits || (digits.length >= 7 && (number.endsWith(digits) || digits.endsWith(number)))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ArrayList()
            }
            result.value = ArrayList(calls.filter { simId == -1 || it.simId == simId }.sortedByDescending { it.startTS })
        }
        return result
    }

    /** Set when the user asked to clear the whole call log; the recents page confirms and clears. */
    val clearAllRequested = MutableLiveData(false)

    /** True while the call log is being read. */
    val callsLoading = MutableLiveData(false)

    /** The phone's contacts and groups, read with the app's settings. */
    private val contactsHelper: ContactsHelper by lazy {
        ContactsHelper(getApplication(), Gson(), JoltPreference(getApplication(), Gson(), 2))
    }

    /** The phone's call log, read with the app's settings (grouping, filter, blocked calls). */
    val callRepository: ContactCallRepository by lazy {
        ContactCallRepository(JoltPreference(application, Gson(), 2))
    }

    /** The app's server, for the home screen's update and integrity checks. */
    val api: AppWebserviceRepo by lazy {
        ComponentBase.from(getApplication()).instanceOf(AppWebserviceRepo::class.java) as AppWebserviceRepo
    }

    /**
     * Reads the call log again and publishes it in [callLogs] and [recentCalls]; without the
     * call-log permission both become empty.
     */
    fun reloadCalls() {
        callsRequested = true
        callsLoading.value = true
        viewModelScope.launch {
            val calls = try {
                withContext(Dispatchers.IO) { callRepository.getAllCallLogs() }
            } catch (e: Exception) {
                e.printStackTrace()
                ArrayList()
            }
            callLogs.value = calls
            recentCalls.value = calls
            callsLoading.value = false
        }
    }

    /** Removes [calls] (the rows of the recents list that are calls, with their grouped calls) from the call log. */
    suspend fun deleteCalls(calls: List<Any?>) {
        val ids = calls.filterIsInstance<CallItem>().flatMap { it.allCallIds() }.distinct()
        if (ids.isEmpty()) return
        try {
            withContext(Dispatchers.IO) { callRepository.deleteCallLogs(ids) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        withContext(Dispatchers.Main) { reloadCalls() }
    }

    /** Clears the whole call log. */
    suspend fun deleteAllCalls() {
        try {
            withContext(Dispatchers.IO) {
                getApplication<Application>().contentResolver.delete(CallLog.Calls.CONTENT_URI, null, null)
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        withContext(Dispatchers.Main) { reloadCalls() }
    }

    /** Reloads the calls after a setting that changes them (style, filter, blocked calls). */
    fun reload() = reloadCalls()

    /** Reads the calls and the contacts again (after the favourites picker, the recents' changes). */
    fun refresh() {
        reloadCalls()
        refreshContacts()
    }

    /** Removes the call and the calls grouped with it from the phone's call log. */
    fun deleteCall(call: CallItem) {
        val ids = (listOf(call.id) + call.groupedCallIds).distinct()
        callLogs.value = callLogs.value?.filterNot { it.id in ids }
        recentCalls.value = recentCalls.value?.filterNot { it.id in ids }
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
                withContext(Dispatchers.Main) { reloadCalls() }
            }
        }
    }

    companion object {
        /** The most contacts, and the most calls, the dial pad suggests. */
        const val MAX_SUGGESTIONS = 20
    }
}
