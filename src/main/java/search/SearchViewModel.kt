package search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.contacts.ContactInfo
import app.contacts.ContactsHelper
import com.google.gson.Gson
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import dialer.calllog.ContactCallRepository
import java.text.Normalizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.CallItem

/**
 * The search page's state, shared through the activity: the query typed so far and its [results],
 * a header then the matching contacts (by part of the name, or by digits of a number), and a
 * header then the matching recent calls (one row per number). The contacts and the call log are
 * read from their providers once per view model, on a background thread.
 */
class SearchViewModel(application: Application) : AndroidViewModel(application) {

    private val _results = MutableLiveData<List<Any>>(emptyList())
    val results: LiveData<List<Any>> get() = _results

    /** The last query given to [updateQuery]. */
    var query: String = ""
        private set

    private var contacts: List<ContactInfo>? = null
    private var calls: List<CallItem>? = null
    private var searchJob: Job? = null

    /**
     * Searches again for [text]. With [digitsOnly] (a query typed on the dialpad) only the numbers
     * are matched. An empty query clears the results.
     */
    fun updateQuery(text: String, digitsOnly: Boolean) {
        query = text
        searchJob?.cancel()
        if (text.isBlank()) {
            _results.value = emptyList()
            return
        }
        searchJob = viewModelScope.launch {
            val found = withContext(Dispatchers.IO) { search(text, digitsOnly) }
            if (query == text) _results.value = found
        }
    }

    private suspend fun search(text: String, digitsOnly: Boolean): List<Any> {
        val app = getApplication<Application>()
        val allContacts = contacts ?: ContactsHelper(app, Gson(), JoltPreference(app, Gson(), 2))
            .getContacts().also { contacts = it }
        val allCalls = calls ?: try {
            ContactCallRepository(JoltPreference(app, Gson(), 2)).getAllCallLogs().also { calls = it }
        } catch (e: Exception) {
            emptyList<CallItem>()
        }

        val name = fold(text)
        val digits = text.filter { it.isDigit() }
        fun numberMatches(number: String?) =
            digits.isNotEmpty() && number != null && number.filter { it.isDigit() }.contains(digits)
        fun nameMatches(value: String) = !digitsOnly && name.isNotEmpty() && fold(value).contains(name)

        val matchedContacts = allContacts.filter { contact ->
            nameMatches(contact.getNameToDisplay()) || contact.phoneNumbers.any { numberMatches(it.value) }
        }
        val matchedCalls = allCalls
            .filter { nameMatches(it.name) || numberMatches(it.number) }
            .distinctBy { it.number.filter { c -> c.isDigit() || c == '+' } }

        val out = ArrayList<Any>()
        if (matchedContacts.isNotEmpty()) {
            out.add(app.getString(R.string.search_header_contacts))
            out.addAll(matchedContacts)
        }
        if (matchedCalls.isNotEmpty()) {
            out.add(app.getString(R.string.search_header_calls))
            out.addAll(matchedCalls)
        }
        return out
    }

    /** Lower case without accents, so "jose" finds "José". */
    private fun fold(value: String): String =
        Normalizer.normalize(value, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "").lowercase().trim()
}
