/*
 * Searches the assigned contacts and groups held by the shared NotesViewModel's repository and
 * shows the matches through AssignedContactsAdapter. Each edit of the box is passed to a listener.
 * search launches NotesSearchCoroutine in the view's lifecycle scope. The coroutine reads the
 * query, filters on the IO dispatcher, and hands the result to the results callback only if the
 * box still holds that same query. A static state flag records whether the page's view exists.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments

import adapters.AssignedContactsAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.NotesViewModel
import app.dialer.listeners.ActionClickListener
import app.dialer.listeners.NavigationClickListener
import app.handlers.MultiActionLambda
import app.ui.binding.NotesSearchBinding
import app.ui.callbacks2.SwitchSupplier
import base.BaseFragment
import com.zenvovo.phoneapp.data.model.AssignedContacts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Search page: finds the contacts and groups that have an assigned call screen by name or
 * number, as the user types.
 */
class NotesSearchFragment : BaseFragment() {

    val viewModel: NotesViewModel by activityViewModels()

    lateinit var binding: NotesSearchBinding

    lateinit var adapter: AssignedContactsAdapter

    /**
     * NotesSearchCoroutine passes each result list that is still current to this.
     */
    private val results = MultiActionLambda(this, 1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NotesSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // state lives in the companion, so it is one flag for every instance; it reads shown from
        // here until onDestroyView.
        state = STATE_SHOWN
        adapter = SwitchSupplier(this, 0).invoke() as AssignedContactsAdapter
        binding.resultsList.layoutManager = LinearLayoutManager(requireContext())
        binding.resultsList.adapter = adapter
        binding.searchContainer.clear.setOnClickListener(ActionClickListener(this, 2))
        binding.searchContainer.back.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.searchContainer.searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                NavigationClickListener(this@NotesSearchFragment, 2).onClick(binding.searchContainer.searchBox)
            }
        })
        // The first search runs with whatever the box holds, and an empty box gives no results.
        binding.searchContainer.searchBox.requestFocus()
        search()
    }

    override fun onDestroyView() {
        state = STATE_HIDDEN
        super.onDestroyView()
    }

    /**
     * Surrounding spaces are trimmed, so a box holding only spaces counts as empty.
     */
    fun query(): String = binding.searchContainer.searchBox.text?.toString()?.trim().orEmpty()

    /** Runs the search for the text in the box and hands the matches to the results callback. */
    fun search() {
        // Launched in the view's lifecycle scope, so the search is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { NotesSearchCoroutine(this@NotesSearchFragment).invoke(this) }
    }

    suspend fun findAssigned(query: String): List<AssignedContacts> = withContext(Dispatchers.IO) {
        val all = viewModel.repository.getAllAssignedContactsNow()
        if (query.isEmpty()) emptyList() else {
            // Numbers match on digits only. Example: the query (555) 12 gives 55512, which is
            // found in +1 555-123 read as 1555123.
            val digits = query.filter { it.isDigit() }
            // Text matches compare against each item's toString with case ignored; a query with no
            // digits matches by text only.
            all.filter { item ->
                item.toString().contains(query, ignoreCase = true) ||
                    (digits.isNotEmpty() && item.contactNumbers().any { it.filter(Char::isDigit).contains(digits) })
            }
        }
    }

    /** One search run for [host]'s current query. */
    class NotesSearchCoroutine(val host: NotesSearchFragment) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // If the view is gone before the run starts, the run ends at once.
            if (!host.isAdded) return
            // Read before the IO filter starts, so it can be compared with the box once the filter
            // finishes.
            val query = host.query()
            val found = host.findAssigned(query)
            // A newer search owns the list once the text in the box has changed.
            if (host.isAdded && query == host.query()) host.results.invoke(found)
        }
    }

    companion object {
        const val STATE_HIDDEN = 0
        const val STATE_SHOWN = 1

        /** Whether a search page is on screen. */
        @JvmField
        var state: Int = STATE_HIDDEN
    }
}
