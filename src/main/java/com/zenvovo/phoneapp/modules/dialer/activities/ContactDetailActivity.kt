/*
 * Shows one contact's details and lets the user act on them. onCreate builds the layout, handles
 * window insets, optionally adds a banner ad and reads the contact id from the launching intent.
 * Each onResume asks for the contacts permissions; when they are granted, ContactLoadTask looks
 * the contact up on a background thread and posts UI work back to the main thread. loadContact
 * then starts observers and background loads, and populateFields rebuilds every section from the
 * shared contact, linkedContacts and sources fields. showPreview, showMediaImage and
 * playMediaVideo share the player and hideTimer fields, and onStop clears both.
 */
package com.zenvovo.phoneapp.modules.dialer.activities

import actions.ContactDetailDialogAction
import addresses.AddressClickListener
import alerts.AlertDialogBuilder
import analytics.AnalyticsEvent
import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import assigned.AssignedContactCallback
import viewmodels.AssignedContactsViewModel
import callbacks.AssignmentCallback
import app.dialer.listeners.MultiClickListener
import calls.CallLogUtils
import calls.CallLogsCallback
import app.config.CallScreenConfigFactory
import app.ui.listeners.ClickHandler
import clicks.EmailRowClickListener
import app.ui.listeners.LazyActionProvider
import app.dialog.TaskRunnable
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import app.utils.ActivityUtils
import ads.AdSizeProvider
import common.PreferenceUtils
import contacts.ContactNumbersTask
import app.contacts.ContactsHelper
import contacts.ContactsLoadTask
import contacts.RemoveAssignmentDialogBlock
import app.ui.binding.ContactDetailBinding
import databinding.ContactRowBinding
import databinding.ContactSourceBinding
import app.handlers.ActionClickListener
import app.handlers.ActionClickListener2
import app.handlers.AdLoadListener
import dialer.AddressComparator
import app.handlers.CatImageLoader
import app.handlers.ClickActionHandler
import dialer.ContactBaseActivity
import app.handlers.ContactKeyClickListener
import app.handlers.ContactNotesLauncher
import app.handlers.ContactNumberCallListener
import app.handlers.ContactNumberLongClickListener
import app.handlers.ContactToastRunnable
import app.handlers.RowLongClickListener as CopyOnLongClickListener
import dialer.EmailActionClickListener
import dialer.EventComparator
import dialer.GroupComparator
import app.handlers.LazyInitializer
import app.handlers.ObjectCreator
import dialer.LinkedContactsCallback
import app.handlers.MultiActionCallback
import app.handlers.RowClickListener
import app.handlers.SettingsClickListener
import dialer.SourceComparator
import app.handlers.ToggleOrPickClickListener
import dialer.WebsiteClickListener
import app.playback.AssignedOptionsDialog
import app.playback.ContactSetupDialog
import app.backup.FeatureFlags
import app.backup.MediaSourceFactory
import ui.callbacks.ContactInsetsListener
import kotlinx.coroutines.launch
import app.dialog.MenuClickListener
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import app.contacts.ContactInfo
import models.ContactSource
import com.bumptech.glide.request.RequestOptions
import app.permissions.PermissionRequests
import dialer.DetailsDialogLambda as TaskLambda
import requests.BasePermissionRequest
import requests.PermissionRequest
import app.permissions.PermissionResultHandler
import rows.AddRowClickListener
import app.tasks.ActivityActionRunnable
import app.tasks.LookupTaskRunnable
import runtime.RuntimePermissionRequest
import app.dispatch2.ActionRunnable
import app.analytics.AppUtils
import app.data.NotesViewModel
import java.util.Locale
import java.util.Timer

/**
 * Activity state lives in public fields so the helper classes, callbacks and runnables it creates
 * can read and change it. The lifecycle methods and the load task decide when each field is
 * filled.
 */
class ContactDetailActivity : ContactBaseActivity() {
    /**
     * Video player for the preview area. playMediaVideo sets it, and releasePlayer stops it and
     * resets it to null. It is null whenever no video preview is active.
     */
    var player: ExoPlayer? = null
    /**
     * Assignment record for this contact. showAssignOptions and loadContact branch on whether it
     * is null, so null means the contact has no assignment.
     */
    var assignedContacts: AssignedContacts? = null

    /**
     * Runs once per activity instance. The lazy binding is first created by setContentView, so
     * every later binding access in this method reuses the same views.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(binding.root)

        val toolbar = binding.contactToolbar.toolbar
        setupToolbar(toolbar, navigationIcon = R.drawable.ic_arrow_left)

        // Turning off decor fitting lets the layout draw under the status and navigation bars. The
        // insets listener registered on the root view below then receives the system insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setupSystemBars(binding.root, android.R.color.transparent, R.color.icb_bg)

        AppUtils.setupEdgeToEdge(window)

        val root = binding.root
        val insetsListener = ContactInsetsListener(this, 3)
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener)

        // The banner only appears when the feature flag allows it. The null check means the AdView
        // is created and added to the container at most once for this activity.
        if (FeatureFlags.shouldShowAds()) {
            if (adView == null) {
                adView = AdView(this)

                // The ad unit id is read from the remote config under a fixed key.
                adView?.adUnitId = ActivityUtils.getRemoteConfig().getString("banner_for_some_places")

                adView?.adListener = AdLoadListener()

                binding.adViewContainer.addView(adView)

                // The size is computed for this activity and applied after the view is already in
                // its container.
                val size = AdSizeProvider.getAdSize(this)
                adView?.setAdSize(size)
            }

            // A failed load request is caught here so it cannot abort onCreate. The error is
            // logged, and an analytics event is sent through ensureBackgroundThread.
            try {
                val request = AdRequest.Builder().build()
                adView?.loadAd(request)
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtils.ensureBackgroundThread(AnalyticsEvent("BannerLoadingError", 1))
            }

            // The container is shown whether or not the load request threw.
            AppUtils.beVisible(binding.adViewContainer)
        }

        binding.backButton.setOnClickListener(MultiClickListener(this, 1))

        val intent = intent
        // -404 is the "no id" value, used when the intent is null or lacks the extra.
        // ContactLoadTask reads the extra again and compares against both -404 and 0.
        contactId = if (intent != null) intent.getIntExtra("CONTACT_ID", -404) else -404
    }

    /**
     * Inflates the menu before calling super, so the item ids handled in onOptionsItemSelected
     * exist when the menu is shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.contact_detail_option_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every branch does nothing while contact is still null. The result always comes from super,
     * even when a branch has already handled the item.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val typeOption = menuItem.itemId
        when (typeOption) {
            R.id.option_export_json -> {
                if (contact != null) {
                    // The export helper takes a list, so the single contact is wrapped in a
                    // one-element list.
                    AppUtils.exportContacts(this, arrayListOf<ContactInfo>(contact!!))
                }
            }
            R.id.option_share_vcard -> {
                // Opens the system quick-contact card by setting ACTION_QUICK_CONTACT on the
                // contact's URI.
                val currentContact = contact
                if (currentContact != null) {
                    val uri = AppUtils.getContactUri(this, currentContact)
                    val intent = Intent()
                    intent.action = ContactsContract.QuickContact.ACTION_QUICK_CONTACT
                    intent.data = uri
                    AppUtils.launchIntent(this, intent)
                }
            }
            R.id.option_edit -> {
                val currentContact = contact
                if (currentContact != null) {
                    // Setting editing before the editor opens matters later: when the activity
                    // resumes and the contact can no longer be found, ContactLoadTask finishes the
                    // activity instead of posting the lookup runnable.
                    this.editing = true
                    val intent = Intent()
                    intent.action = Intent.ACTION_EDIT
                    intent.data = AppUtils.getContactUri(this, currentContact)
                    AppUtils.launchIntent(this, intent)
                }
            }
            R.id.option_share -> {
                // Only WRITE_CONTACTS is requested here. The listener is added before send() so
                // the result cannot arrive before anyone is listening.
                val permissionRequest =
                    PermissionRequests.requestPermissions(this, Manifest.permission.WRITE_CONTACTS).build()
                val callback = WriteContactsCallback(permissionRequest, this)
                (permissionRequest as BasePermissionRequest).listeners.add(callback)
                (permissionRequest as RuntimePermissionRequest).send()
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * One-shot listener for the write-permission request made from the menu. It shows a dialog on
     * grant, or the denial handling otherwise, and then unregisters itself.
     */
    class WriteContactsCallback(
        private val request: PermissionRequest,
        private val activity: ContactDetailActivity
    ) :
        PermissionRequest.Listener {
        override fun onResult(list: ArrayList<*>) {
            if (PermissionResultHandler.allGranted(list)) {
                val sourcesNote =
                    if (activity.binding.contactSourcesHolder.childCount > 1) "\n\n" + this.activity.getString(
                        R.string.tutorial_contact_sources_3
                    ) else ""
                val dialogBlock =
                    TaskLambda(1, this.activity.getString(R.string.text_share_edit_details) + sourcesNote, this.activity)
                // The dialog cannot be cancelled, so TaskLambda must provide the buttons that
                // dismiss it.
                val builder = AlertDialogBuilder(activity, R.style.RoundedDialog)
                builder.setCancelable(false)
                dialogBlock.invoke(builder)
                builder.create().show()
            } else {
                ActivityUtils.onPermissionsDenied(this.activity)
            }
            // The listener removes itself after one result, whether granted or denied, so it never
            // runs twice for the same request.
            this.request.removeListener(this)
        }
    }

    /**
     * The permission request runs on every resume, not only on first start. The contact is
     * therefore reloaded each time the user returns, for example from the system editor.
     */
    override fun onResume() {
        super.onResume()
        val permissionRequest =
            PermissionRequests.requestPermissions(
                this,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
            ).build()
        // Same pattern as the menu share option: the listener is registered first, then the
        // request is sent.
        val callback = ReadContactsCallback(permissionRequest, this)
        (permissionRequest as BasePermissionRequest).listeners.add(callback)
        (permissionRequest as RuntimePermissionRequest).send()
    }

    /**
     * One-shot listener for the read and write permission request made in onResume.
     */
    class ReadContactsCallback(
        private val request: PermissionRequest,
        private val activity: ContactDetailActivity
    ) :
        PermissionRequest.Listener {
        override fun onResult(list: ArrayList<*>) {
            if (PermissionResultHandler.allGranted(list)) {
                // The contact query runs through ensureBackgroundThread, and ContactLoadTask posts
                // its UI work back with runOnUiThread.
                AppUtils.ensureBackgroundThread(ContactLoadTask(activity))
            } else {
                ActivityUtils.onPermissionsDenied(activity)
            }
            // Unregistering after one result keeps later resumes from adding listeners that fire
            // for earlier requests.
            request.removeListener(this)
        }
    }

    /**
     * Runs off the main thread and only touches views through runOnUiThread. Which branch it takes
     * depends on contactId, the looked-up contact and the editing flag.
     */
    class ContactLoadTask(private val activity: ContactDetailActivity) :
        () -> Unit {
        override fun invoke() {
            val intent = activity.intent
            // The id is read from the intent again on each load, so a changed intent is picked up
            // on the next resume.
            activity.contactId = if (intent != null) intent.getIntExtra("CONTACT_ID", -404) else -404

            // This runnable is posted before the lookup starts, so it runs on the main thread
            // regardless of which branch follows.
            activity.runOnUiThread(ActionRunnable(activity, 2))

            val id = activity.contactId
            // Cases: a real id that is found posts ActivityActionRunnable. A real id that is not
            // found posts LookupTaskRunnable, or finishes if the user came back from editing. Id 0
            // or -404 with a contact already held posts ContactDetailDialogAction. Id 0 or -404
            // with no contact shows a toast and finishes. For example, an intent without the extra
            // gives -404 and a null contact, so the activity finishes.
            if (id != 0 && id != -404) {
                activity.contact = activity.contactsHelper.getContactWithId(activity.contactId)
                if (activity.contact == null) {
                    if (!activity.editing) {
                        activity.runOnUiThread(LookupTaskRunnable(activity, 3))
                    } else {
                        activity.finish()
                    }
                } else {
                    activity.runOnUiThread(ActivityActionRunnable(activity, 2))
                }
            } else if (activity.contact == null) {
                activity.runOnUiThread(ContactToastRunnable(activity))
                activity.finish()
            } else {
                activity.runOnUiThread(ContactDetailDialogAction(activity, 1))
            }
        }
    }

    /**
     * Orders numbers so primary ones come first. The arguments to compareValues are swapped to put
     * true before false.
     */
    class NumberComparator : Comparator<ContactDataItem> {
        override fun compare(o1: ContactDataItem, o2: ContactDataItem): Int {
            // Example: o1 primary, o2 not gives compareValues(false, true) = -1, so o1 sorts
            // first. Two primaries or two non-primaries give 0 and keep their relative order.
            return compareValues(o2.isPrimary, o1.isPrimary)
        }
    }

    /**
     * Leaving the screen cancels any pending hide timer and frees the player, so no video keeps
     * decoding in the background. The next loadContact builds the preview again.
     */
    override fun onStop() {
        super.onStop()
        cancelHideTimer()
        releasePlayer()
    }

    /**
     * False until the first loadContact call. Every later call also rebuilds the media preview.
     */
    var initialized: Boolean = false
    var adView: AdView? = null

    /**
     * The ad view is destroyed before super.onDestroy. The field is then nulled so the destroyed
     * view is never reused.
     */
    override fun onDestroy() {
        adView?.destroy()
        adView = null
        super.onDestroy()
    }
    /**
     * Set by the edit menu option and read by ContactLoadTask to pick between the lookup runnable
     * and finish.
     */
    var editing: Boolean = false
    /**
     * Cancelled and cleared by cancelHideTimer, which every preview path calls before showing new
     * media.
     */
    var hideTimer: Timer? = null
    /**
     * Must be assigned before ContactLoadTask or loadContact run, because both call it directly
     * and an unassigned lateinit throws on access.
     */
    lateinit var contactsHelper: ContactsHelper
    /**
     * Resolved on the first access to value. It uses this activity's ViewModelStore, default
     * factory and default creation extras, supplied by the small provider classes below.
     */
    val contactViewModel: ViewModelLazy<NotesViewModel> =
        ViewModelLazy(
            NotesViewModel::class,
            ContactViewModelStore(this),
            ContactViewModelFactory(this),
            ContactViewModelExtras(this)
        )

    /**
     * Built the same way as contactViewModel from the same activity store, but for a different
     * ViewModel class.
     */
    val callConfigViewModel: ViewModelLazy<AssignedContactsViewModel> =
        ViewModelLazy(
            AssignedContactsViewModel::class,
            CallConfigViewModelStore(this),
            CallConfigViewModelFactory(this),
            CallConfigViewModelExtras(this)
        )
    /**
     * Null until ContactLoadTask finds the contact. The populate methods return early or skip a
     * section while it is null.
     */
    var contact: ContactInfo? = null
    /**
     * Filled by the linked-contacts load started in loadContact. populateFields copies it with
     * toList() before iterating, so the loop works on a snapshot.
     */
    val linkedContacts =
        ArrayList<ContactInfo>()

    /**
     * -404 means no id. It is read from the intent in onCreate and again in ContactLoadTask.
     */
    var contactId: Int = -404
    /**
     * Source entries that AppUtils.getSourceName uses to turn a contact's source into a display
     * name.
     */
    var sources = ArrayList<ContactSource>()

    /**
     * Thread-unsafe lazy: the first access must happen on one thread, and onCreate makes it on the
     * main thread. The value from ObjectCreator is cast to ContactDetailBinding.
     */
    val binding: ContactDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        ObjectCreator(this, 0).invoke() as ContactDetailBinding
    }

    /**
     * These provider classes feed the ViewModelLazy instances. Each one reads the activity's
     * store, factory or extras only when the lazy is first resolved.
     */
    class ContactViewModelFactory(private val activity: ComponentActivity) :
        () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return this.activity.defaultViewModelProviderFactory
        }
    }

    class ContactViewModelStore(private val activity: ComponentActivity) :
        () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return this.activity.viewModelStore
        }
    }

    class ContactViewModelExtras(private val activity: ComponentActivity) :
        () -> CreationExtras {
        override fun invoke(): CreationExtras {
            return this.activity.defaultViewModelCreationExtras
        }
    }

    /**
     * Same providers as the contact ones, kept as separate classes for the second lazy ViewModel.
     */
    class CallConfigViewModelFactory(private val activity: ComponentActivity) :
        () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return this.activity.defaultViewModelProviderFactory
        }
    }

    class CallConfigViewModelStore(private val activity: ComponentActivity) :
        () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return this.activity.viewModelStore
        }
    }

    class CallConfigViewModelExtras(private val activity: ComponentActivity) :
        () -> CreationExtras {
        override fun invoke(): CreationExtras {
            return this.activity.defaultViewModelCreationExtras
        }
    }

    /**
     * Does nothing without a loaded contact. Without an assignment it opens the setup dialog with
     * a fresh record; with one it opens an options dialog that can change or remove it.
     */
    fun showAssignOptions() {
        val currentContact = contact ?: return
        if (assignedContacts == null) {
            val id = currentContact.id.toString()
            val name = contact!!.getNameToDisplay()
            // Normalized numbers are joined with commas, for example two numbers "111" and "222"
            // become "111,222". A null number list gives an empty string.
            val numbers = contact!!.phoneNumbers?.map { it.normalizedNumber }?.joinToString(",") ?: ""
            val assigned = AssignedContacts(contactName = name, contactNumbers = numbers, contactId = id)
            // In this branch assignedContacts is null, so the second argument is always true.
            ContactSetupDialog.newInstance(assigned, assignedContacts == null, AssignmentCallback(this, 1))
                .show(supportFragmentManager, "set_something")
        } else {
            // The choice is read when the user taps an option, so the Change branch uses whatever
            // assignedContacts holds at that moment.
            val optionListener = object : AssignedOptionsDialog.OptionListener {
                override fun onOptionSelected(option: AssignedOptionsDialog.Option) {
                    val activity = this@ContactDetailActivity
                    when (option) {
                        is AssignedOptionsDialog.Option.Change -> {
                            val assigned = activity.assignedContacts!!
                            // The existing record is passed in, and the flag is computed the same
                            // way as in the first branch.
                            ContactSetupDialog.newInstance(
                                assigned,
                                activity.assignedContacts == null,
                                AssignmentCallback(activity, 1)
                            ).show(activity.supportFragmentManager, "set_something")
                        }
                        is AssignedOptionsDialog.Option.Remove -> {
                            // The removal confirmation cannot be cancelled, so the dialog block
                            // must supply the buttons that close it.
                            val dialogBlock = RemoveAssignmentDialogBlock(activity, 1)
                            val builder = AlertDialogBuilder(activity, R.style.RoundedDialog)
                            builder.setCancelable(false)
                            dialogBlock.invoke(builder)
                            builder.create().show()
                        }
                    }
                }
            }
            // The two fragment tags are different, so the setup dialog and the options dialog are
            // registered separately in the fragment manager.
            val dialog = AssignedOptionsDialog()
            dialog.listener = optionListener
            dialog.show(supportFragmentManager, "assigned_option")
        }
    }

    /**
     * The enabled state restores the theme's borderless ripple and the normal icon style. The
     * disabled state removes the background and tints the icon with action_disabled.
     * View.setOnClickListener makes a view clickable again, so this call must come after the
     * listeners are attached for a disabled action to stay inert.
     */
    fun setActionState(enabled: Boolean, layout: LinearLayout, icon: ImageView) {
        layout.isClickable = enabled
        layout.isFocusable = enabled
        if (enabled) {
            val typedValue = TypedValue()
            theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true)
            layout.setBackgroundResource(typedValue.resourceId)
            AppUtils.applyEnabledStyle(icon)
        } else {
            layout.background = null
            AppUtils.applyDisabledStyle(icon, ContextCompat.getColor(this, R.color.action_disabled))
        }
    }

    /**
     * Maps each of the four action ids to its layout and icon pair. Any other id is ignored.
     */
    fun setActionEnabled(id: Int, enabled: Boolean) {
        when (id) {
            R.id.contact_fav -> {
                setActionState(enabled, binding.contactFav, binding.btnFavImage)
            }
            R.id.contact_send_email -> {
                setActionState(enabled, binding.contactSendEmail, binding.btnMailImage)
            }
            R.id.contact_send_sms -> {
                setActionState(enabled, binding.contactSendSms, binding.btnMessageImage)
            }
            R.id.contact_start_call -> {
                setActionState(enabled, binding.contactStartCall, binding.btnCallImage)
            }
        }
    }

    /**
     * Stops and releases the player if there is one, then drops the reference. Calling it with no
     * player only sets the field to null. Exceptions are logged and not rethrown.
     */
    fun releasePlayer() {
        try {
            val player = this.player
            if (player != null) {
                player.stop()
                player.release()
            }
            this.player = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one row of the actions list with only the first icon and the text shown. The caller
     * adds the returned root to the holder.
     */
    fun addActionRow(text: String, icon: Int, action: () -> Unit): LinearLayout {
        val row = ContactRowBinding.inflate(layoutInflater, binding.contactActionsHolder)
        val firstIcon = row.firstIcon
        AppUtils.beVisible(firstIcon)
        AppUtils.beGone(row.secondIcon)
        firstIcon.setImageResource(icon)
        AppUtils.beGone(row.info)
        row.message.text = text
        // The lambda runs through AddRowClickListener when the row is tapped.
        val listener = AddRowClickListener(action, 1)
        val root = row.root
        root.setOnClickListener(listener)
        return root
    }

    /**
     * Skipped when the activity is going away or no contact is loaded. Each call attaches
     * observers and listeners and starts two background loads.
     */
    fun loadContact() {
        if (!isDestroyed && !isFinishing && contact != null) {
            // The first call only marks the screen as loaded; later calls show the preview.
            if (!this.initialized) {
                this.initialized = true
            } else {
                val assigned = assignedContacts
                val config: CallScreenConfig

                // A non-empty type on the assignment selects its own preview values. An assignment
                // with a null or empty type, or no assignment at all, falls back to the current
                // global config. For example, an assignment with type "" uses
                // CallScreenConfigFactory.getCurrentConfig().
                if (assigned != null) {
                    val type = assigned.type
                    if (type != null && type.length != 0) {
                        assignedContacts?.let { contact ->
                            showPreview(contact.type, contact.categoryName, contact.mediaType, contact.mediaPath)
                        }
                    } else {
                        config = CallScreenConfigFactory.getCurrentConfig()
                        showPreview(config.type, config.categoryName, config.mediaType, config.mediaPath)
                    }
                } else {
                    config = CallScreenConfigFactory.getCurrentConfig()
                    showPreview(config.type, config.categoryName, config.mediaType, config.mediaPath)
                }
            }

            // Observes the assignment stored for this contact id, keyed by the id as a string. The
            // observer is bound to this activity's lifecycle.
            val data = contactViewModel.value.repository.getAssignedContactForContactId(
                contactId.toString()
            )
            if (data != null) {
                val callback = AssignedContactCallback(this, 3)
                data.observe(this, ClipboardObserverAdapter(callback))
            }

            // Keeps the soft keyboard hidden on this screen.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            runOnUiThread(TaskRunnable(this, 2))

            // Both loads use ensureBackgroundThread. Their callbacks get the sources and the
            // linked contacts that populateFields reads.
            val sourcesCallback = MultiActionCallback(this, 0)
            AppUtils.ensureBackgroundThread(ContactsLoadTask(contactsHelper, sourcesCallback))

            val linkedCallback = LazyInitializer(this, 0)
            val currentContact = contact!!
            val linkedContactsCallback = LinkedContactsCallback(this, linkedCallback, 0)
            AppUtils.ensureBackgroundThread(ContactNumbersTask(contactsHelper, currentContact, linkedContactsCallback))

            // The SIM picker is shown, and given a listener, only when the device reports more
            // than one SIM.
            val multipleSims = CallLogUtils.hasMultipleSims(this)
            AppUtils.beVisibleIf(binding.setSim, multipleSims)
            if (multipleSims) {
                val listener = MenuClickListener(this, 1)
                binding.setSim.setOnClickListener(listener)
            }

            // The four main action listeners are attached here. Disabling an action later through
            // setActionEnabled keeps it unclickable even with a listener attached.
            binding.contactSendSms.setOnClickListener(SettingsClickListener(this, 0))
            binding.contactStartCall.setOnClickListener(ActionClickListener(this, 0))
            binding.contactSendEmail.setOnClickListener(EmailActionClickListener(this, 0))
            binding.contactFav.setOnClickListener(ToggleOrPickClickListener(this, 0))

            val contactDetailProgressBar =
                findViewById<ProgressBar>(R.id.contact_detail_progressbar)

            // findViewById can return null if the layout has no such view, so the progress bar is
            // hidden only when it was found.
            if (contactDetailProgressBar != null) {
                AppUtils.beGone(contactDetailProgressBar)
            }
        }
    }

    /**
     * Returns true when at least one of the contact's normalized numbers passes isKnownNumber
     * against the known-number set. The set is fetched once and reused for every number. Example:
     * three numbers with one match give count 1 and true. A null contact or null number list gives
     * false.
     */
    fun hasKnownNumber(): Boolean {
        val knownNumbers = CallLogUtils.getKnownNumbers(this)
        val currentContact = contact
        var result = false

        if (currentContact != null) {
            val phoneList = currentContact.phoneNumbers

            if (phoneList != null) {
                val phoneStrings = phoneList.map { it.normalizedNumber }
                var count = 0
                for (phone in phoneStrings) {
                    if (CallLogUtils.isKnownNumber(this, phone, knownNumbers)) {
                        count++
                    }
                }
                if (count > 0) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Points the view-all button at its handler and observes call logs for all of the contact's
     * numbers. The observer is bound to the activity's lifecycle.
     */
    fun loadCallLogs() {
        binding.viewAllCallLogs.setOnClickListener(ClickHandler(this, 1))

        val callLogsHolder = binding.callLogsHolder
        AppUtils.applyEnabledStyle(callLogsHolder)

        val currentContact = contact
        if (currentContact != null) {
            val contactPhoneNumbers = currentContact.getPhoneNumbersList()
            val data = contactViewModel.value.getCallLogs(3, contactPhoneNumbers)
            val callback = CallLogsCallback(this, 1)
            data.observe(this, ClipboardObserverAdapter(callback))
        }
    }

    /**
     * Any pending timer and any video player are cleared first, so a previous video never keeps
     * playing behind the image. Glide then crops the image to fill the view, shows the placeholder
     * colour while loading and cross-fades in the result.
     */
    fun showMediaImage(path: String?) {
        cancelHideTimer()
        releasePlayer()

        binding.contactPreviewVideoHolder.visibility = View.GONE
        binding.contactPreviewImage.visibility = View.VISIBLE

        val requestBuilder = com.bumptech.glide.Glide.with(this).load(path)
        val options = RequestOptions().centerCrop().placeholder(R.color.preview_placeholder)
        requestBuilder.apply(options)
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .into(binding.contactPreviewImage)
    }

    /**
     * The previous player is released before a new one is created, so at most one player exists.
     * The new player is kept in the field so onStop and releasePlayer can free it.
     */
    fun playMediaVideo(path: String?) {
        releasePlayer()

        binding.contactPreviewImage.visibility = View.GONE
        binding.contactPreviewVideoHolder.visibility = View.VISIBLE

        cancelHideTimer()

        val player = MediaSourceFactory.createPlayer(this, path, 0.0f, null, false, 500)

        this.player = player

        binding.contactPreviewPlayer.setPlayer(player)
    }

    /**
     * Returns early when finishing, destroyed or missing a contact. Each section clears its holder
     * before adding rows, so calling this again rebuilds the screen without duplicates. Any
     * section with no data is hidden.
     */
    fun populateFields() {
        if (isFinishing || isDestroyed || contact == null) return

        populateNumbers()

        if (contact != null) {
            val emailsHolder = binding.contactEmailsHolder
            AppUtils.applyEnabledStyle(emailsHolder)
            emailsHolder.removeAllViews()

            val emails = contact!!.emails
            // The type code picks a label string: 1, 2 and 4 map to their strings and any other
            // non-zero type maps to unknown. Type 0 keeps the stored custom label, so an email
            // labelled "Gym" with type 0 shows "Gym".
            if (!emails.isEmpty()) {
                emails.forEachIndexed { index, email ->
                    val row = ContactRowBinding.inflate(layoutInflater, binding.contactEmailsHolder)
                    val root = row.root
                    binding.contactEmailsHolder.addView(root)
                    val icon = row.firstIcon
                    icon.setImageResource(R.drawable.ic_baseline_email_24)
                    AppUtils.beGone(row.secondIcon)
                    row.message.text = email.value
                    var typeLabel = email.label
                    val type = email.type
                    if (type != 0) {
                        typeLabel = getString(
                            when (type) {
                                1 -> R.string.room_home
                                2 -> R.string.icb_work
                                4 -> R.string.phone_carrier
                                else -> R.string.unknown
                            }
                        )
                    }
                    row.info.text = typeLabel

                    showLabelOnLongClick(root, email.value)
                    root.setOnClickListener(EmailRowClickListener(1, this, email))

                    // Only the first row of the section shows its icon. Later rows use INVISIBLE
                    // rather than GONE so their text stays aligned with the first row.
                    if (index == 0) {
                        AppUtils.beVisible(icon)
                    } else {
                        icon.visibility = View.INVISIBLE
                    }
                }
                AppUtils.beVisible(binding.contactEmailsHolder)
            } else {
                AppUtils.beGone(binding.contactEmailsHolder)
            }
            // The email action is enabled exactly when the contact has at least one email.
            setActionEnabled(binding.contactSendEmail.id, !emails.isEmpty())
        }

        val addressContact = contact
        if (addressContact != null) {
            // Converting to a set drops duplicate addresses, sortedWith orders them, and
            // toMutableSet keeps that sorted order.
            val addressList = addressContact.addresses.toMutableSet()
                .sortedWith(AddressComparator())
                .toMutableSet()

            val addressesHolder = binding.contactAddressesHolder
            AppUtils.applyEnabledStyle(addressesHolder)
            addressesHolder.removeAllViews()

            if (!addressList.isEmpty()) {
                addressList.forEachIndexed { index, address ->
                    val row = ContactRowBinding.inflate(layoutInflater, binding.contactAddressesHolder)
                    val root = row.root
                    binding.contactAddressesHolder.addView(root)
                    val image = row.firstIcon
                    image.setImageResource(R.drawable.ic_baseline_location_24)
                    val secondIcon = row.secondIcon
                    secondIcon.setImageResource(R.drawable.ic_baseline_chevron_right_24)
                    row.message.text = address.value

                    var typeLabel = address.label
                    val type = address.type
                    if (type != 0) {
                        typeLabel = getString(
                            when (type) {
                                1 -> R.string.room_home
                                2 -> R.string.icb_work
                                else -> R.string.unknown
                            }
                        )
                    }
                    row.info.text = typeLabel

                    showLabelOnLongClick(root, address.value)
                    root.setOnClickListener(AddressClickListener(1, this, address))
                    // The chevron has its own handler, separate from the row tap handled by
                    // AddressClickListener.
                    secondIcon.setOnClickListener(ClickActionHandler(this, address, 0))

                    if (index == 0) {
                        AppUtils.beVisible(image)
                    } else {
                        image.visibility = View.INVISIBLE
                    }
                }
                AppUtils.beVisible(binding.contactAddressesHolder)
            } else {
                AppUtils.beGone(binding.contactAddressesHolder)
            }
        }

        val eventsContact = contact
        if (eventsContact != null) {
            // Events are deduplicated and ordered the same way as addresses. Their rows get no tap
            // handler, only the long-press one.
            val events = eventsContact.events.toMutableSet()
                .sortedWith(EventComparator())
                .toMutableSet()

            val eventsHolder = binding.contactEventsHolder
            AppUtils.applyEnabledStyle(eventsHolder)
            eventsHolder.removeAllViews()

            if (!events.isEmpty()) {
                for (event in events) {
                    val row = ContactRowBinding.inflate(layoutInflater, binding.contactEventsHolder)
                    AppUtils.beGone(row.secondIcon)

                    val image = row.firstIcon
                    // Type 1 and type 3 get their own icons. Every other type gets the generic
                    // calendar icon.
                    val icon = when (event.type) {
                        1 -> R.drawable.ic_baseline_celebration_24
                        3 -> R.drawable.ic_baseline_calendar_month_24
                        else -> R.drawable.ic_baseline_calendar_today_24
                    }
                    image.setImageResource(icon)

                    val root = row.root
                    binding.contactEventsHolder.addView(root)

                    val date = event.value
                    // The formatted date is written into the info line. The main text is set
                    // separately below.
                    AppUtils.formatEventDate(date, true, row.info)

                    val mainText = row.message
                    val eventType = event.type
                    // Type 0 shows the raw date as the main text. Other types show a label string,
                    // falling back to unknown.
                    val typeLabel = if (eventType == 0) {
                        date
                    } else {
                        getString(
                            when (eventType) {
                                1 -> R.string.tutorial_text_3
                                3 -> R.string.profile_other_toggle_label
                                else -> R.string.unknown
                            }
                        )
                    }
                    mainText.text = typeLabel

                    showLabelOnLongClick(root, date)
                }
                AppUtils.beVisible(binding.contactEventsHolder)
            } else {
                AppUtils.beGone(binding.contactEventsHolder)
            }
        }

        val websitesContact = contact
        if (websitesContact != null) {
            // Websites are ordered by natural string order. Each row opens its URL on tap and
            // carries its text for long press.
            val websites = websitesContact.websites.toMutableSet().sorted().toMutableSet()

            val websitesHolder = binding.contactWebsitesHolder
            AppUtils.applyEnabledStyle(websitesHolder)
            websitesHolder.removeAllViews()

            if (!websites.isEmpty()) {
                for (website in websites) {
                    val row = ContactRowBinding.inflate(layoutInflater, binding.contactWebsitesHolder)
                    val root = row.root
                    binding.contactWebsitesHolder.addView(root)

                    row.firstIcon.setImageResource(R.drawable.ic_baseline_windows_24)
                    AppUtils.beGone(row.secondIcon)
                    AppUtils.beGone(row.info)

                    row.message.text = website

                    showLabelOnLongClick(root, website)
                    root.setOnClickListener(WebsiteClickListener(0, this, website))
                }
                AppUtils.beVisible(binding.contactWebsitesHolder)
            } else {
                AppUtils.beGone(binding.contactWebsitesHolder)
            }
        }

        // Groups get display-only rows without click listeners. The holder is hidden when the
        // contact has no groups.
        val groups = contact!!.groups.toMutableSet()
            .sortedWith(GroupComparator())
            .toMutableSet()

        val groupsHolder = binding.contactGroupsHolder
        AppUtils.applyEnabledStyle(groupsHolder)
        groupsHolder.removeAllViews()

        AppUtils.beVisibleIf(groupsHolder, !groups.isEmpty())

        for (group in groups) {
            val row = ContactRowBinding.inflate(layoutInflater, binding.contactGroupsHolder)
            AppUtils.beGone(row.secondIcon)
            AppUtils.beGone(row.info)
            row.firstIcon.setImageResource(R.drawable.ic_baseline_people_24)
            binding.contactGroupsHolder.addView(row.root)
            row.message.text = group.title
        }

        val notesContact = contact
        if (notesContact != null) {
            val notes = notesContact.notes
            // The notes row is shown only when the notes text is non-empty.
            if (notes.length > 0) {
                val notesLayout = binding.contactNotes
                AppUtils.applyEnabledStyle(notesLayout)
                notesLayout.removeAllViews()

                val row = ContactRowBinding.inflate(layoutInflater, binding.contactNotes)
                val root = row.root
                binding.contactNotes.addView(root)

                row.firstIcon.setImageResource(R.drawable.ic_baseline_description_24)
                AppUtils.beGone(row.secondIcon)
                AppUtils.beGone(row.info)

                row.message.text = notes

                showLabelOnLongClick(root, notes)
                AppUtils.beVisible(binding.contactNotes)
            } else {
                AppUtils.beGone(binding.contactNotes)
            }
        }

        val organizationContact = contact
        if (organizationContact != null) {
            val organization = organizationContact.organization
            // When the organization has data, the header line shows the company followed by the
            // job position. The row shows the company as main text and the position as info, and
            // each line is hidden when its text is empty.
            if (organization.isNotEmpty()) {
                val company = organization.company
                val prefix = if (company.length > 0) company + "" else company

                val workInfo = binding.workInfo
                AppUtils.beVisible(workInfo)
                val jobPosition = organization.jobPosition
                workInfo.text = prefix + jobPosition

                val organizationHolder = binding.contactOrganizationCompany
                AppUtils.applyEnabledStyle(organizationHolder)
                organizationHolder.removeAllViews()

                val row = ContactRowBinding.inflate(layoutInflater, binding.contactOrganizationCompany)
                val root = row.root
                binding.contactOrganizationCompany.addView(root)

                row.firstIcon.setImageResource(R.drawable.ic_baseline_nick_24)
                AppUtils.beGone(row.secondIcon)

                val info = row.info
                AppUtils.beVisibleIf(info, jobPosition.length > 0)

                val mainText = row.message
                AppUtils.beVisibleIf(mainText, company.length > 0)
                info.text = jobPosition
                mainText.text = company

                showLabelOnLongClick(root, company)

                AppUtils.beVisible(binding.contactOrganizationCompany)
            } else {
                AppUtils.beGone(binding.workInfo)
                AppUtils.beGone(binding.contactOrganizationCompany)
            }
        }

        binding.contactSourcesHolder.removeAllViews()
        val sourcesHolder = binding.contactSourcesHolder
        AppUtils.applyEnabledStyle(sourcesHolder)

        // Maps the main contact and each linked contact to a display name for its source.
        val names = HashMap<ContactInfo, String>()
        val currentContact = contact!!
        names[currentContact] = AppUtils.getSourceName(this, currentContact.source, sources)

        for (linkedContact in linkedContacts.toList()) {
            names[linkedContact] = AppUtils.getSourceName(this, linkedContact.source, sources)
        }

        var sourceNames: Map<ContactInfo, String> = names
        if (names.size > 1) {
            // With more than one entry the pairs are sorted with SourceComparator, and toMap keeps
            // that order. A single entry stays in the HashMap as is.
            sourceNames = names.toList().sortedWith(SourceComparator()).toMap()
        }

        // Only messenger sources get a row.
        var visibleSources = 0
        for ((newContact, sName) in sourceNames) {
            val from = ContactSourceBinding.inflate(layoutInflater, binding.contactSourcesHolder)

            // An empty source name is shown as the phone_ed string.
            from.sourceName.text = if (sName == "") getString(R.string.phone_ed) else sName
            from.sourceHolder.setOnClickListener(RowClickListener(0, this, newContact))

            val defaultSourceAction = from.sourceIcon
            defaultSourceAction.setOnClickListener(ContactKeyClickListener(this, newContact))

            // The comparisons lowercase the name with the default locale, so case differences
            // still match. On a match the icon is replaced by the installed messenger app's icon
            // and made visible.
            if (sName.lowercase(Locale.getDefault()) == "whatsapp") {
                defaultSourceAction.setImageDrawable(AppUtils.getAppIcon(this, "com.whatsapp"))
                AppUtils.beVisible(defaultSourceAction)
            }
            if (sName.lowercase(Locale.getDefault()) == "signal") {
                defaultSourceAction.setImageDrawable(AppUtils.getAppIcon(this, "org.thoughtcrime.securesms"))
                AppUtils.beVisible(defaultSourceAction)
            }
            if (sName.lowercase(Locale.getDefault()) == "viber") {
                defaultSourceAction.setImageDrawable(AppUtils.getAppIcon(this, "com.viber.voip"))
                AppUtils.beVisible(defaultSourceAction)
            }
            if (sName.lowercase(Locale.getDefault()) == "telegram") {
                defaultSourceAction.setImageDrawable(AppUtils.getAppIcon(this, "org.telegram.messenger"))
                AppUtils.beVisible(defaultSourceAction)
            }
            if (sName.lowercase(Locale.getDefault()) == "threema") {
                defaultSourceAction.setImageDrawable(AppUtils.getAppIcon(this, "ch.threema.app"))
                AppUtils.beVisible(defaultSourceAction)
            }

            // Only the five recognised messenger names add a row and increase the count. Any other
            // source, including the device's own, gets no row.
            when (sName.lowercase(Locale.getDefault())) {
                "telegram", "threema", "signal", "viber", "whatsapp" -> {
                    visibleSources++
                    binding.contactSourcesHolder.addView(from.root)
                }
            }
        }
        // The sources holder is shown only when at least one messenger row was added.
        AppUtils.beVisibleIf(binding.contactSourcesHolder, visibleSources >= 1)

        // Call logs and action rows are rebuilt last, after every field section has been filled.
        loadCallLogs()

        populateActionRows()
    }

    /**
     * Attaches a long-press listener that carries the row's text. Every text-bearing row in
     * populateFields uses it.
     */
    fun showLabelOnLongClick(view: View, text: String) {
        view.setOnLongClickListener(CopyOnLongClickListener(0, this, text))
    }

    /**
     * Clears the actions holder and adds two rows, so repeated calls do not duplicate them. The
     * first row's label comes from hasKnownNumber, which checks every number when this runs.
     */
    fun populateActionRows() {
        val actionsHolder = binding.contactActionsHolder
        AppUtils.applyEnabledStyle(actionsHolder)
        actionsHolder.removeAllViews()

        val firstText = getString(if (hasKnownNumber()) R.string.action_unblock else R.string.action_block)
        binding.contactActionsHolder.addView(
            addActionRow(
                firstText,
                R.drawable.ic_baseline_speaker_notes_24,
                LazyActionProvider(this, 1)
            )
        )

        binding.contactActionsHolder.addView(
            addActionRow(
                getString(R.string.field_notes),
                R.drawable.ic_baseline_file_open_24,
                ContactNotesLauncher(this, actionsHolder)
            )
        )
        AppUtils.beVisible(actionsHolder)
    }

    /**
     * The starred value is stored in the button's tag and compared with 1: a tag of 1 shows
     * favorite_plus, and any other value shows favorite_minus. The favourite action is then always
     * enabled.
     */
    fun updateFavoriteIcon() {
        if (contact == null) return
        val btn = binding.btnFavImage

        btn.tag = contact!!.starred

        val dr =
            ContextCompat.getDrawable(
                this,
                if (btn.tag == 1) R.drawable.baseline_favorite_plus
                else R.drawable.baseline_favorite_minus
            )

        btn.setImageDrawable(dr)

        setActionEnabled(
            binding.contactFav.id,
            true
        )
    }

    /**
     * Does nothing without a contact. Fills the numbers section, then enables or disables the call
     * and SMS actions.
     */
    fun populateNumbers() {
        val currentContact = contact ?: return

        // Numbers sharing their last nine digits are shown once.
        val unique = currentContact.phoneNumbers.toMutableSet().distinctBy { item ->
            var key = item.normalizedNumber
            // Numbers shorter than nine characters use their whole normalized value as the key.
            // Example: "0612345678" and "+31612345678" both give "612345678", and distinctBy keeps
            // whichever comes first, before the primary-first sort runs.
            if (item.normalizedNumber.length >= 9) {
                key = key.substring(key.length - 9)
            }
            key
        }
        val numbers = unique.toMutableSet().sortedWith(NumberComparator()).toMutableSet()

        val numbersHolder = binding.contactNumbersHolder
        AppUtils.applyEnabledStyle(numbersHolder)
        numbersHolder.removeAllViews()

        if (!numbers.isEmpty()) {
            numbers.forEachIndexed { index, number ->
                val row = ContactRowBinding.inflate(layoutInflater, binding.contactNumbersHolder)
                val root = row.root
                binding.contactNumbersHolder.addView(root)
                val image = row.firstIcon
                image.setImageResource(R.drawable.ic_baseline_phone_24)

                val secondIcon = row.secondIcon
                secondIcon.setImageResource(R.drawable.ic_baseline_message_24)

                row.message.text = number.value

                val typeLabel = AppUtils.getPhoneNumberTypeText(this, number.label, number.type)
                row.info.text = typeLabel

                // A long press gets a number-specific listener that also receives the row binding.
                // A tap goes to the call listener and the message icon has its own handler.
                root.setOnLongClickListener(ContactNumberLongClickListener(this, number, row))
                root.setOnClickListener(ContactNumberCallListener(this, number))

                secondIcon.setOnClickListener(ActionClickListener2(0, this, number))

                // As in the other sections, only the first number row shows the phone icon.
                if (index == 0) {
                    AppUtils.beVisible(image)
                } else {
                    image.visibility = View.INVISIBLE
                }
            }

            AppUtils.beVisible(binding.contactNumbersHolder)
        } else {
            AppUtils.beGone(binding.contactNumbersHolder)
        }
        // The SMS button is made visible when there are numbers. It is not hidden here when the
        // list is empty; it is only disabled by the next call.
        if (!numbers.isEmpty()) {
            val sendSms = binding.contactSendSms
            AppUtils.beVisible(sendSms)
        }
        setActionEnabled(binding.contactStartCall.id, !numbers.isEmpty())
        setActionEnabled(binding.contactSendSms.id, !numbers.isEmpty())
    }

    /**
     * Safe to call with no timer set. The field is nulled so the same timer is never cancelled
     * twice.
     */
    fun cancelHideTimer() {
        hideTimer?.cancel()
        this.hideTimer = null
    }

    /**
     * Shows the preview only when the full_screen_preview preference is on, which is the default,
     * or when no preferences object exists. "CB_CATEGORY" loads a category image in a coroutine
     * tied to the activity's lifecycle. Otherwise the mediaType picks image or video, and any
     * other value leaves the preview area unchanged.
     */
    fun showPreview(type: String?, categoryName: String?, mediaType: String?, mediaPath: String?) {
        cancelHideTimer()
        val preferences = PreferenceUtils.getPreferences(this)
        if (preferences == null || preferences.getBoolean("full_screen_preview", true)) {
            if (type == "CB_CATEGORY") {
                lifecycleScope.launch(block = CatImageLoader(categoryName, this, null))
            } else if (mediaType == "MEDIA_IMAGE") {
                showMediaImage(mediaPath)
            } else if (mediaType == "MEDIA_VIDEO") {
                playMediaVideo(mediaPath)
            }
        }
    }

    companion object {
        /**
         * Same value that ContactLoadTask rejects as an id, alongside -404.
         */
        const val NO_CONTACT = 0
    }
}
