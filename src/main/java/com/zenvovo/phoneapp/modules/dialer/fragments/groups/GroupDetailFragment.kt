/*
 * Shows the contacts that belong to one group in a four-column grid, with live search and a
 * multi-select mode, plus an area that shows an image or plays a video. The group comes from the
 * fragment arguments and the contact list comes from a view model shared with the activity. Each
 * contactsLoaded emission or query change runs refreshContacts, which filters by group membership,
 * then by the query, and then hands the result to the adapter. The adapter's selectionMode decides
 * which toolbar updateToolbar builds, so updateToolbar has to run again after every change to that
 * flag. Back presses close search first, then selection, and only then leave the screen.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.groups

import app.ui.adapter.GroupListAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import answerstyle.AnswerStyles
import base.BaseFragment
import calls.CallLogUtils
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.contacts.Contact
import com.zenvovo.phoneapp.data.model.contacts.Group
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import platform.ContextUtils
import app.phone.PhoneNumberUtils
import core.AppContextHolder
import app.data.NotesViewModel
import databinding.FragmentGroupDetailBinding
import app.playback.ContactSetupDialog
import app.contacts.ContactsHelper
import java.util.Timer
import kotlin.concurrent.timerTask
import kotlinx.coroutines.launch
import app.clicks.CategoryActions
import app.backup.MediaSourceFactory
import search.TextNormalizer
import app.analytics.AppUtils
import viewmodels.AssignedContactsViewModel
import views.HeaderViewInflater
import app.dialog.ConfirmActionHandler
import app.dialog.OptionClickListener
import app.handlers.MultiClickListener
import app.handlers.ObjectCreator
import app.listeners.ResultHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Every method that touches binding needs onViewCreated to have run first, because binding is
 * assigned there.
 */
class GroupDetailFragment : BaseFragment(R.layout.fragment_group_detail, true),
    CategoryActions {

    companion object {
        const val fragmentIndex = 0
    }

    /**
     * Both view models are scoped to the activity, so the contact list and its load signal outlive
     * this fragment's view.
     */
    val groupViewModel by activityViewModels<NotesViewModel>()
    val contactsViewModel by activityViewModels<AssignedContactsViewModel>()
    @javax.inject.Inject lateinit var contactsHelper: ContactsHelper
    @javax.inject.Inject lateinit var settings: JoltPreference

    /**
     * The flag is passed to TextNormalizer for names, nickname, addresses, notes, company and job
     * title only; emails, IMs and websites are compared as they are.
     */
    val ignoreDiacritics: Boolean = true

    override fun onAnswer() {
    }

    override fun initViews() {
    }

    override fun onDecline() {
    }

    override fun onSilence() {
    }

    override fun onReply() {
    }

    // ---------------------------------------------------------------

    lateinit var binding: FragmentGroupDetailBinding
    /**
     * Built on first access, which happens in onViewCreated when updateToolbar reads
     * selectionMode, so it exists before the RecyclerView receives it; NONE is enough because only
     * the main thread reads it.
     */
    val contactsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ObjectCreator(this, 1).invoke() as GroupListAdapter
    }
    /**
     * Set from the arguments in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var group: Group
    /**
     * Stays null until the repository LiveData emits a non-null value; showAssignDialog treats
     * null as a new assignment.
     */
    var assignedContacts: AssignedContacts? = null

    // ---------------------------------------------------------------

    val allContacts = ArrayList<Contact>()

    var player: com.google.android.exoplayer2.ExoPlayer? = null
    var hideTimer: Timer? = null
    var refreshTimer: Timer? = null
    var headerView: LinearLayout? = null
    var searchView: SearchView? = null
    /**
     * Stores the trimmed search text; when it is empty, every member of the group is listed.
     */
    var query = ""

    /**
     * The launcher is registered in a property initializer because the Activity Result API rejects
     * registration once the fragment has reached STARTED.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { ResultHandler(this, 2).onActivityResult(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentGroupDetailBinding.bind(view)

        // If the "group" argument is missing, the cast of null to the non-null Group throws, so
        // whoever opens this fragment must supply it.
        group = arguments?.getSerializable("group") as Group

        binding.permissionLayout.plLogo.let { logo ->
            AppUtils.hide(logo)
        }

        binding.permissionLayout.plTitle.text = getString(R.string.permission_required)
        binding.permissionLayout.plDescription.text =
            getString(R.string.this_app_needs_access_to_your_contacts_to_display_them_here)

        // Runs before the list is set up so the toolbar, and with it searchView, matches the
        // adapter's current selection mode.
        updateToolbar()

        val inflater: LayoutInflater = layoutInflater
        // The header layout varies with the saved header style, and two of its parts are then
        // shown or hidden by separate settings.
        headerView = HeaderViewInflater.inflate(inflater, settings.headerStyle())

        val textLayout = headerView?.findViewById<LinearLayout>(R.id.textLayout)
        textLayout?.let {
            AppUtils.showIf(
                textLayout,
                settings.showTextLayout()
            )
        }

        headerView?.findViewById<TextView>(R.id.nameText)?.let {
            AppUtils.showIf(it, settings.showNameText())
        }

        // Clearing the container first leaves the freshly inflated header as its only child.
        binding.headerContainer.apply {
            removeAllViews()
            addView(
                headerView
            )
        }


        // The answer style name comes from the "ans_style" preference and falls back to
        // "AS_MATERIAL_3" when no application is held or the key is absent; any exception here is
        // swallowed, so the rest of setup still runs.
        if (activity != null) {
            try {
                childFragmentManager.beginTransaction().apply {
                    val containerId: Int = binding.answerStyleContainer.id
                    val style = AppContextHolder.application?.let {
                        AppUtils.prefs(it).getString("ans_style", "AS_MATERIAL_3")
                    } ?: "AS_MATERIAL_3"
                    replace(containerId, AnswerStyles.createFragment(style), "answer_style")
                    commit()
                }
            } catch (e: Exception) {

            }
        }


        // ---------------------------------------------------------------

        requireActivity().onBackPressedDispatcher
            .addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    // The callback is tied to viewLifecycleOwner, so it is removed when the view
                    // is destroyed and never outlives it.
                    override fun handleOnBackPressed() {
                        handleBackPressed()
                    }
                }
            )

        binding.actionButton.setOnClickListener(MultiClickListener(this, 2))
        binding.fab.setOnClickListener(OptionClickListener(this, 1))

        binding.recyclerView.apply {
            // Four columns; the layout animation is scheduled only when system animations are on.
            layoutManager = GridLayoutManager(requireContext(), 4)
            if (ContextUtils.areAnimationsEnabled(requireContext())) {
                scheduleLayoutAnimation()
            }
            adapter = contactsAdapter
        }

        // Every load signal rebuilds the list from the current contacts and the current query.
        groupViewModel.contactsLoaded.observe(viewLifecycleOwner) {
            refreshContacts()
        }

        // A group without an id is looked up as 0; null emissions are ignored, so the last known
        // assignment is kept.
        val groupId = group.id ?: 0L
        groupViewModel.repository.getAssignedContactForGroupId(groupId)?.observe(
            viewLifecycleOwner
        ) { assigned ->
            assigned?.let {
                assignedContacts = assigned
            }
        }

    }

    /**
     * Handles adapter events for the fragment it wraps: a tap either toggles selection or places a
     * call, depending on the adapter's mode.
     */
    class GroupDetailEventListener(private val fragment: GroupDetailFragment) :
        GroupListAdapter.Callback {
        override fun onItemEvent(e: GroupListAdapter.ItemEvent) {
            when (e) {

                is GroupListAdapter.ItemEvent.Click -> {
                    if (fragment.contactsAdapter.selectionMode) {
                        // While selecting, a tap only flips that contact's checked state and never
                        // places a call.
                        fragment.contactsAdapter.toggleSelection(e.contact.id, e.position)
                    } else {
                        fragment.activity?.let {
                            CallLogUtils.startCall(
                                e.contact.primaryNumber,
                                it
                            )
                        }
                    }
                }

                is GroupListAdapter.ItemEvent.LongClick -> {
                    // A long press starts selection only once; it hides the keyboard and swaps the
                    // toolbar to the action-mode menu.
                    if (!fragment.contactsAdapter.selectionMode) {
                        AppUtils.hideKeyboard(fragment)
                        fragment.contactsAdapter.startSelection(e.contact.id, e.position)
                        fragment.updateToolbar()
                    }
                }
            }
        }
    }

    // Clears an open search first, then selection mode, and only then hands back to the dialer.
    fun handleBackPressed() {
        val currentSearchView = searchView
        // The search is open when the SearchView is not iconified; the query is cleared before the
        // collapse, so the refresh at the end lists the whole group again.
        if (currentSearchView != null && !currentSearchView.isIconified) {
            query = ""
            searchView?.setQuery("", false)
            searchView?.isIconified = true
            AppUtils.hideKeyboard(this)
            val adapter = contactsAdapter
            // Selection is also ended here, so a single back press from an open search closes
            // both.
            if (adapter.selectionMode) {
                adapter.selectionMode = false
                adapter.selectedIds.clear()
                adapter.refreshItems()
                updateToolbar()
            }
            refreshContacts()
            return
        }
        val adapter = contactsAdapter
        // Runs only when search was not open: it leaves selection mode and restores the normal
        // toolbar without leaving the screen.
        if (adapter.selectionMode) {
            adapter.selectionMode = false
            adapter.selectedIds.clear()
            adapter.refreshItems()
            updateToolbar()
            return
        }
        if (activity is DialerActivityv2) {
            (activity as DialerActivityv2).navigateBack()
        }
    }

    fun refreshContacts() {
        allContacts.clear()
        // A contact counts as a member when any of its group ids equals this group's id; if the
        // contacts LiveData has no value yet, the list ends up empty.
        allContacts.addAll(groupViewModel.contacts.value?.filter { contact ->
            contact.groups.map { it.id }.contains(group.id)
        }.orEmpty())

        if (headerView != null) {
            activity?.runOnUiThread {
            }
        }

        // The old timer is cancelled before a new one is created, so at most one refreshTimer is
        // ever scheduled, 2000 ms ahead.
        refreshTimer?.cancel()
        refreshTimer = null
        refreshTimer = Timer()
        refreshTimer?.schedule(timerTask { }, 2000)

        var indexList = arrayListOf<Contact>()
        indexList.addAll(allContacts)
        val contactsToInsert = ArrayList<Contact>()

        // Conditions are tried in order and the first match adds the contact; for example, the
        // query "ann" matches a nickname "Annie" without checking the numbers. The query itself is
        // not passed through TextNormalizer, only the contact fields are.
        if (query.isNotEmpty()) {
            var matchingContacts = arrayListOf<Contact>()

            for (info in indexList) {
                when {
                    // Search name fields
                    TextNormalizer.encodeIfNeeded(info.getNameToDisplay(), ignoreDiacritics)
                        .contains(this.query, ignoreCase = true) ||
                            TextNormalizer.encodeIfNeeded(info.nickname, ignoreDiacritics)
                                .contains(this.query, ignoreCase = true) ||
                            // Search phone numbers
                            info.phoneNumbers.any { phone ->
                                PhoneNumberUtils.normalizeNumber(query).isNotEmpty() &&
                                        phone.normalizedNumber.contains(
                                            PhoneNumberUtils.normalizeNumber(query), ignoreCase = true
                                        )
                            } ||
                            info.emails.any { email ->
                                email.value.contains(this.query, ignoreCase = true)
                            } ||
                            info.addresses.any { address ->
                                TextNormalizer.encodeIfNeeded(address.value, ignoreDiacritics)
                                    .contains(this.query, ignoreCase = true)
                            } ||
                            info.ims.any { im ->
                                im.value.contains(this.query, ignoreCase = true)
                            } ||
                            TextNormalizer.encodeIfNeeded(info.notes, ignoreDiacritics)
                                .contains(this.query, ignoreCase = true) ||
                            TextNormalizer.encodeIfNeeded(info.organization.company, ignoreDiacritics)
                                .contains(this.query, ignoreCase = true) ||
                            TextNormalizer.encodeIfNeeded(info.organization.jobPosition, ignoreDiacritics)
                                .contains(this.query, ignoreCase = true) ||
                            info.websites.any { website ->
                                website.contains(this.query, ignoreCase = true)
                            } -> {
                        // Each contact is added at most once, however many of its fields match.
                        matchingContacts.add(info)
                    }
                }
            }

            contactsToInsert.addAll(matchingContacts)
        } else {
            contactsToInsert.addAll(indexList)
        }

        // The permission layout appears whenever the result is empty, and that includes a search
        // with no hits.
        AppUtils.showIf(
            binding.permissionLayout.root,
            contactsToInsert.isEmpty()
        )

        // The adapter always receives a newly built list, never allContacts itself.
        contactsAdapter.setContacts(contactsToInsert)
    }


    fun showAssignDialog(assignedContact: AssignedContacts?) {
        // isNew is taken from the fragment's assignedContacts field, while the dialog's data comes
        // from the argument and is set only when the argument is non-null.
        val isNew = assignedContacts == null
        val listener = ContactSetupDialog.Listener { }
        val dialog = ContactSetupDialog()
        assignedContact?.let { dialog.assignedContacts = it }
        dialog.isNew = isNew
        dialog.listener = listener
        dialog.show(childFragmentManager, "set_something")
    }

    override fun onStart() {
        super.onStart()

        // Reschedules the refresh timer each time the fragment becomes visible, to pair with the
        // cancel in onStop.
        refreshTimer?.cancel()
        refreshTimer = null
        refreshTimer = Timer()
        refreshTimer?.schedule(timerTask { }, 2000)

    }

    override fun onStop() {
        super.onStop()

        // Stops both timers and frees the player, so nothing keeps running while the fragment is
        // not visible.
        cancelHideTimer()
        refreshTimer?.cancel()
        refreshTimer = null

        releasePlayer()

    }



    // ===============================================================
    // MEDIA
    // ===============================================================

    fun showImage(uri: String?) {
        // The player is released and the video area hidden first, so the image and the video are
        // never shown together.
        cancelHideTimer()
        releasePlayer()
        binding.videoLayout.visibility = View.GONE

        binding.imageView.visibility = View.VISIBLE
        val options = com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.color.image_placeholder)
        // Glide.with(this) ties the load to this fragment's lifecycle; the image is
        // center-cropped, shows a color placeholder while loading and cross-fades in.
        Glide.with(this)
            .load(uri)
            .apply(options)
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .into(binding.imageView)
    }

    fun showVideo(uri: String?) {
        // Returns early when detached because requireContext would throw; any previous player is
        // released before a new one is built.
        if (activity == null) return
        releasePlayer()
        binding.imageView.visibility = View.GONE
        binding.videoLayout.visibility = View.VISIBLE

        cancelHideTimer()
        player = MediaSourceFactory.createPlayer(
            requireContext(),
            uri,
            0.0f,
            null,
            false,
            500
        )
        // The new player is attached to the PlayerView here and stays in the player field until
        // releasePlayer runs.
        binding.playerView.player = player
    }


    fun setFabShown(shown: Boolean) {
        if (shown) {
            binding.fab.show()
        } else {
            binding.fab.hide()
        }
    }

    fun cancelHideTimer() {
        hideTimer?.cancel()
        hideTimer = null
    }

    /**
     * Only actions other than "CB_CATEGORY" look at the label; labels other than the two media
     * labels are ignored, and url is passed on even when it is null.
     */
    fun handleAction(action: String?, actionData: String?, label: String?, url: String?) {
        cancelHideTimer()
        when (action) {
            "CB_CATEGORY" -> lifecycleScope.launch {
            }

            else -> {
                when (label) {
                    "MEDIA_IMAGE" -> showImage(url)
                    "MEDIA_VIDEO" -> showVideo(url)
                }
            }
        }
    }

    fun updateToolbar() {
        // Selection mode hides the FAB, uses an empty title and the action-mode menu; the normal
        // state restores the arrow, the group title and the search menu.
        if (contactsAdapter.selectionMode) {
            setFabShown(false)
            binding.toolbarLayout.let { b ->
                b.toolbar.apply {
                    navigationIcon = androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.issue_indicator)
                    setNavigationOnClickListener { handleBackPressed() }
                    title = ""

                    // The menu is cleared before inflating, so repeated calls do not stack
                    // duplicate items.
                    menu.clear()
                    inflateMenu(R.menu.menu_actionmode)

                    setOnMenuItemClickListener {
                        // Removing the ticked members asks first (ConfirmActionHandler kind 2).
                        if (it.itemId == R.id.action_mode_remove) MaterialAlertDialogBuilder(requireContext())
                            .also { builder -> ConfirmActionHandler(this@GroupDetailFragment, 2).invoke(builder) }.show()
                        true
                    }
                }
            }
        } else {
            setFabShown(true)
            binding.toolbarLayout.let { b ->
                b.toolbar.apply {
                    navigationIcon = androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow)
                    setNavigationOnClickListener { handleBackPressed() }
                    title = group.title

                    menu.clear()
                    inflateMenu(R.menu.menu_search)

                    val searchMenuItem = menu.findItem(R.id.search)
                    // Because the menu is rebuilt, searchView points to a new view on each call;
                    // the saved query is restored without submitting it.
                    searchView = searchMenuItem.actionView as SearchView
                    searchView?.setQuery(query, false)

                    // The object implements both the AndroidX and the framework listener
                    // interfaces; returning false lets the SearchView keep its default handling.
                    searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener,
                        android.widget.SearchView.OnQueryTextListener {
                        override fun onQueryTextChange(msg: String): Boolean {
                            // Every keystroke trims the text and filters the whole group again.
                            query = msg.trim().toString()
                            refreshContacts()
                            return false
                        }

                        override fun onQueryTextSubmit(query: String?): Boolean {
                            this@GroupDetailFragment.query =
                                if (query == null) "" else query.trim().toString()
                            refreshContacts()
                            return false
                        }

                    })

                    // In the normal state, every menu click is consumed without further action.
                    setOnMenuItemClickListener {
                        true
                    }
                }
            }
        }
    }

    override fun remindMe(view: View) {
    }

    /**
     * Stops, then releases, then clears the reference, so a later call with no player does
     * nothing; exceptions are only printed.
     */
    fun releasePlayer() {
        try {
            player?.stop()
            player?.release()
            player = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
