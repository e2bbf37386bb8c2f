/*
 * Shows the starred contacts and keeps the page's state in FavouritesViewModel as three LiveData
 * values: the list, the compact look and reorder mode. The fragment observes these for as long as
 * its view lives. Contacts are read again off the main thread on every resume, on the name-order
 * choice, and whenever the home view model reports loaded contacts. The compact choice and the
 * custom order are stored in the injected preferences. The order is saved only when reorder mode
 * ends, taken from the adapter's items as they were dragged.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppUtils
import app.callbacks4.QueryAndDialogAction
import app.contacts.ContactInfo
import app.contacts.ContactsHelper
import app.data.NotesViewModel
import app.handlers.LazyInitializer
import app.ui.adapter.FavouritesAdapter
import app.ui.callbacks2.ContactDialAction
import app.ui.callbacks2.MapKeyLookup
import app.ui.listeners.DispatchingResultFunction
import app.ui.listeners.FilterClickHandler
import app.ui.listeners.LazyBinder
import app.ui.listeners.NavigationClickListener
import base.BaseFragment
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenu
import com.google.gson.Gson
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import databinding.FragmentFavouritesPageBinding
import java.util.Collections
import javax.inject.Inject

/**
 * The favourites page of the home screen: the starred contacts, in name order or in the custom
 * order the user dragged them into. A tap calls, a long press opens the contact menu; the toolbar
 * switches the compact look, the name order and the reorder mode.
 */
class FavouritesFragment : BaseFragment(R.layout.fragment_favourites_page, usesOwnLoader = true) {

    companion object {
        /** The compact look's state when nothing was chosen yet (off). */
        const val DEFAULT_STATE = 0

        /**
         * Boolean that is true once a dragged order was saved and false after the name-order
         * choice; the order itself is kept under KEY_CUSTOM_ORDER.
         */
        const val KEY_CUSTOM_ORDER_SELECTED = "favorites_custom_order_selected"
        /**
         * A JSON list holding each item's MapKeyLookup key, in dragged order.
         */
        const val KEY_CUSTOM_ORDER = "favorites_contacts_order"
        /**
         * Stored as 1 for compact and 0 otherwise; any value other than 1 reads as off.
         */
        const val KEY_COMPACT_VIEW = "favorites_compact_view"

        private const val MENU_COMPACT = 1
        private const val MENU_SORT_NAME = 2
        private const val MENU_REORDER = 3
        private const val MENU_ADD = 4
    }

    /** Loads the starred contacts and keeps the page's modes. */
    class FavouritesViewModel(application: Application) : AndroidViewModel(application) {

        val favourites = MutableLiveData<List<Any>>()

        /** True while the rows can be dragged into a custom order. */
        val reorderMode = MutableLiveData(false)

        /** The compact look (names only). */
        val compactView = MutableLiveData<Boolean>()

        /** Reads the starred contacts again, off the main thread, sorted by name. */
        fun refresh() {
            // The application context, not the fragment's, is used for the background read.
            val context = getApplication<Application>()
            AppUtils.ensureBackgroundThread {
                // A new helper and preference are made for each refresh, as the view model has no
                // injected ones.
                val helper = ContactsHelper(context, Gson(), JoltPreference(context, Gson(), 2))
                val starred = helper.getContacts().filter { it.isStarred() }.sorted()
                // postValue is used because this runs on a worker thread; observers get the list
                // on the main thread, and several posts before it runs deliver only the last.
                favourites.postValue(ArrayList<Any>(starred))
            }
        }
    }

    lateinit var binding: FragmentFavouritesPageBinding

    @Inject lateinit var settings: JoltPreference

    @Inject lateinit var contactsHelper: ContactsHelper

    /**
     * Scoped to this fragment, unlike homeViewModel, which the activity's pages share.
     */
    val viewModelDelegate: Lazy<FavouritesViewModel> = viewModels()

    val viewModel: FavouritesViewModel get() = viewModelDelegate.value

    /** The home screen's view model, shared by its pages. */
    private val homeViewModel: NotesViewModel by activityViewModels()

    /** The contact menu while it shows. */
    var popupHolder: MaterialPopupMenu? = null

    /**
     * Cached by getFavouritesAdapter; onViewCreated clears it, so each new view gets a new
     * adapter.
     */
    private var favouritesAdapter: FavouritesAdapter? = null

    /**
     * Attached only while reorder mode is on; setReorderMode checks whether it is present to tell
     * that a drag session is ending.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /** The list's adapter, made on first use (with its listeners) by LazyInitializer. */
    fun getFavouritesAdapter(): FavouritesAdapter =
        favouritesAdapter ?: (LazyInitializer(this, 1).invoke() as FavouritesAdapter).also { favouritesAdapter = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentFavouritesPageBinding.bind(view)
        favouritesAdapter = null
        binding.emptyState.emptyTitle.text = getString(R.string.favourites_empty)
        binding.emptyState.emptyText.text = getString(R.string.favourites_empty_text)
        setupToolbar()
        setupLayoutManager()
        val adapter = getFavouritesAdapter()
        // Each action arriving here is cast to SelectionAction without a check; only ContactInfo
        // items are dialled, and other rows are ignored.
        adapter.eventSink.onAction = { action ->
            val item = (action as FavouritesAdapter.Action.SelectionAction).item
            if (item is ContactInfo) ContactDialAction(item, this).invoke()
        }
        binding.list.adapter = adapter
        // Observers tied to viewLifecycleOwner stop when the view is destroyed and are added again
        // for the next view.
        viewModel.favourites.observe(viewLifecycleOwner, Observer<List<Any>> { DispatchingResultFunction(this, 1).invoke(it) })
        viewModel.compactView.observe(viewLifecycleOwner, Observer { QueryAndDialogAction(this, 1).invoke(it) })
        viewModel.reorderMode.observe(viewLifecycleOwner, Observer { setReorderMode(it == true) })
        // The home reloads its contacts after the picker starred some: the page reads them again.
        homeViewModel.contactsLoaded.observe(viewLifecycleOwner) { viewModel.refresh() }
        // Set after the observers are added, so the compact observer runs with the stored choice;
        // if nothing is stored, DEFAULT_STATE gives off.
        viewModel.compactView.value = settings.prefs.getInt(KEY_COMPACT_VIEW, DEFAULT_STATE) == 1
    }

    override fun onResume() {
        super.onResume()
        // Reads again on every resume, so stars changed elsewhere show when the page returns.
        viewModel.refresh()
    }

    override fun onDestroyView() {
        LazyBinder(this, 1).invoke()
        popupHolder = null
        // The touch helper is detached from the list before the view is destroyed.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = null
        super.onDestroyView()
    }

    /** Lays the list out for the current sort order. */
    fun setupLayoutManager() {
        binding.list.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar.toolbar
        toolbar.title = getString(R.string.tabs_favourites)
        toolbar.menu.clear()
        toolbar.menu.add(0, MENU_COMPACT, 0, R.string.favourites_compact_view).isCheckable = true
        toolbar.menu.add(0, MENU_SORT_NAME, 1, R.string.favourites_sort_name)
        toolbar.menu.add(0, MENU_REORDER, 2, R.string.favourites_reorder)
        toolbar.menu.add(0, MENU_ADD, 3, R.string.favourites_add).setIcon(android.R.drawable.ic_input_add)
            .setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                MENU_COMPACT -> {
                    // A null value counts as off, so the first tap turns the compact look on.
                    val compact = viewModel.compactView.value != true
                    settings.prefs.edit().putInt(KEY_COMPACT_VIEW, if (compact) 1 else 0).apply()
                    viewModel.compactView.value = compact
                    true
                }
                MENU_SORT_NAME -> {
                    // Only the flag is cleared; the saved custom order stays in the preferences.
                    settings.prefs.edit().putBoolean(KEY_CUSTOM_ORDER_SELECTED, false).apply()
                    viewModel.refresh()
                    true
                }
                MENU_REORDER -> {
                    // The reorderMode observer attaches the drag helper; setReorderMode also puts
                    // a close icon on the toolbar for leaving the mode.
                    viewModel.reorderMode.value = true
                    true
                }
                MENU_ADD -> {
                    // The home's picker (FilterClickHandler kind 1 off the recents page): the ticked contacts become favourites.
                    (activity as? DialerActivityv2)?.let { FilterClickHandler(it, 1).onClick(null) }
                    true
                }
                else -> false
            }
        }
    }

    /** In reorder mode the rows drag; leaving it saves their order as the custom order. */
    private fun setReorderMode(on: Boolean) {
        val toolbar = binding.toolbar.toolbar
        if (on) {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel)
            toolbar.setNavigationOnClickListener(NavigationClickListener(this, 2))
            // Rows drag up and down only; the swipe directions are 0, so no row can be swiped
            // away.
            val helper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
                override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                    val adapter = getFavouritesAdapter()
                    // The adapter's items are copied, swapped and set back as a new list. Example:
                    // dragging A onto B in [A, B, C] gives start 0, end 1 and the list [B, A, C].
                    val items = ArrayList(adapter.items)
                    val start = from.bindingAdapterPosition
                    val end = to.bindingAdapterPosition
                    // NO_POSITION is -1, so a row that is being removed stops the move.
                    if (start < 0 || end < 0) return false
                    Collections.swap(items, start, end)
                    adapter.items = items
                    adapter.notifyItemMoved(start, end)
                    return true
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            })
            // Any earlier helper is detached first, so entering reorder mode twice never leaves
            // two helpers on the list.
            itemTouchHelper?.attachToRecyclerView(null)
            helper.attachToRecyclerView(binding.list)
            itemTouchHelper = helper
        } else {
            toolbar.navigationIcon = null
            toolbar.setNavigationOnClickListener(null)
            // Only a real drag session saves the order: the observer's first false value finds no
            // helper and writes nothing.
            itemTouchHelper?.let {
                it.attachToRecyclerView(null)
                saveCustomOrder()
            }
            itemTouchHelper = null
        }
    }

    private fun saveCustomOrder() {
        val ids = ArrayList(getFavouritesAdapter().items.map { MapKeyLookup.keyOf(it) })
        settings.prefs.edit()
            .putString(KEY_CUSTOM_ORDER, Gson().toJson(ids))
            .putBoolean(KEY_CUSTOM_ORDER_SELECTED, true)
            .apply()
    }
}
