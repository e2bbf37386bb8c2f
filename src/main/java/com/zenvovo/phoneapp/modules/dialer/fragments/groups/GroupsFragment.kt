/*
 * Shows the contact groups from an activity-shared view model as a searchable list, with an
 * empty-state panel when nothing is shown. The list is refreshed from two places: the search
 * field's text watcher and the groups LiveData observer. Both apply the same case-insensitive name
 * filter using the stored query, so whichever runs last decides what the adapter holds. The
 * toolbar back arrow hides the keyboard and, after a pause, asks a DialerActivityv2 host to clear
 * its search.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.groups

import adapters.GroupsAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import app.contacts.ContactsHelper
import databinding.FragmentGroupsBinding
import app.analytics.hideKeyboard
import app.analytics.setVisible
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import app.utils.ActivityUtils
import app.data.NotesViewModel
import app.ui.listeners.DispatchClickListener

class GroupsFragment : BaseFragment(R.layout.fragment_groups, true) {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Scoped to the hosting activity, so these groups and contacts are shared with anything else
     * in that activity that uses the same view model.
     */
    val viewModel: NotesViewModel by activityViewModels()

    lateinit var binding: FragmentGroupsBinding

    /**
     * Built on first access without synchronization, so it should only be touched from the main
     * thread.
     */
    val adapter by lazy(LazyThreadSafetyMode.NONE) {
        GroupsAdapter(
                onUnsubscribeClick = {

                }
        )
    }

    @javax.inject.Inject lateinit var contactsHelper: ContactsHelper
    /**
     * Trimmed search text, where empty means no filter; the groups observer reads it so a data
     * refresh keeps the current filter.
     */
    var searchQuery: String = ""


    fun setEmptyViewVisible(visible: Boolean) {
        binding.emptyState.root setVisible visible
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before the listeners and observer below run, since setEmptyViewVisible
        // and the filtering code all go through it.
        binding = FragmentGroupsBinding.bind(view)

        binding.apply {
            emptyState.emptyTitle.text = getString(R.string.groups)
            emptyState.emptyDescription.text = getString(R.string.no_groups_created)
            Glide.with(this@GroupsFragment)
                .load(R.drawable.unsubscribed_reactions_illustration)
                .into(emptyState.emptyImage)
            activity?.let { activity ->
                searchBar.toolbar.apply {
                    navigationIcon = ContextCompat.getDrawable(activity, R.drawable.ic_back_white_24dp)
                }
            }
            searchBar.toolbar.setNavigationOnClickListener {
                // Hide the keyboard first, then let the dialer activity clear its search
                lifecycleScope.launch {
                    try {
                        hideKeyboard()
                        delay(300)
                        // Only a DialerActivityv2 host gets clearSearch; under any other host the
                        // click just hides the keyboard.
                        if (activity is DialerActivityv2) (activity as DialerActivityv2).clearSearch()
                        Result.success(Unit)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Result.failure<Unit>(e)
                    }
                }
            }
            searchBar.searchEditText.hint = getString(R.string.search_groups)
            searchBar.searchEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    searchQuery = s.toString().trim()

                    // If groups has not loaded yet (null), a null list is submitted and the empty
                    // state is shown.
                    if (searchQuery.isEmpty()) {
                        adapter.submitList(viewModel.groups.value)
                        setEmptyViewVisible(viewModel.groups.value?.isEmpty() ?: true)
                    } else {
                        // Filter groups by name
                        val filteredList = viewModel.groups.value?.filter { group ->
                            group.name.contains(searchQuery, true)
                        } ?: emptyList()
                        adapter.submitList(filteredList)
                        setEmptyViewVisible(filteredList.isEmpty())
                    }

                    // Toggle close button visibility
                    val isQueryActive = s.toString().trim().isNotEmpty()
                    // Whitespace-only input such as "  " trims to empty, so the close button stays
                    // hidden.
                    searchBar.close setVisible isQueryActive
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            addButton.setOnClickListener(DispatchClickListener(this@GroupsFragment, 5))
            searchBar.close.setOnClickListener {
                // Clearing the text fires onTextChanged with an empty query, which restores the
                // full list and hides this button.
                searchBar.searchEditText.setText("")
            }
        }

        // Setup RecyclerView
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.apply {
            this.layoutManager = layoutManager
            // The layout animation is scheduled on tablets only.
            if (ActivityUtils.isTablet(requireContext()))
                scheduleLayoutAnimation()
            adapter = this@GroupsFragment.adapter
        }
        // Starts a load; the results reach the list through the observer registered next, not
        // through a return value.
        viewModel.getAllGroups()
        // Observe the LiveData in the ViewModel for automatic UI updates
        viewModel.groups.observe(viewLifecycleOwner) { groups ->
            if (searchQuery.isEmpty()) {
                adapter.submitList(groups)
                setEmptyViewVisible(groups.isEmpty())
            } else {
                // Filter groups by name
                val filteredList = groups.filter { it.name.contains(searchQuery, true) }
                adapter.submitList(filteredList)
                setEmptyViewVisible(filteredList.isEmpty())
            }
        }
    }

    /**
     * Despite the name, returns the contacts whose group ids include group.id, or an empty list if
     * contacts are not loaded. For example, with contact A in groups 1 and 2 and contact B in
     * group 3, group 2 gives [A].
     */
    fun getGroupsForContact(group: ContactGroup): ArrayList<ContactInfo> {
        val allContacts = viewModel.contacts.value ?: return ArrayList()
        val filteredContacts = ArrayList<ContactInfo>()
        for (contactInfo in allContacts) {
            if (contactInfo.groups.map { it.id }.contains(group.id)) filteredContacts.add(contactInfo)
        }
        return filteredContacts
    }
}
