/*
 * Lets the user choose the call-screen background: a category, a picked image, video or audio
 * file, or a background assigned to a single contact. Picked media comes back through
 * onActivityResult and is cropped or trimmed, then passed to applyMediaConfig. That method and
 * both sheet callbacks save a CallScreenConfig through CallScreenConfigStore and then call
 * applyCallConfig, which redraws the tick marks, the category grid and the backgrounds adapter.
 * selectedCategory and pendingCallConfig are read by the sheet callbacks, so they must be set
 * before a sheet reports back. Picked contacts are read in ContactPermissionListener and then
 * passed to addAssignedContacts, which opens the assignment dialog.
 */
package com.zenvovo.phoneapp.ui.activities.background

import app.incall2.ActionClickListener as ViewAllContactsClickListener
import adapters.AssignedContactsAdapter2 as AssignedContactsAdapter
import adapters.CallScreenAdapter
import adapters.CategoriesAdapter
import analytics.AnalyticsEvent
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import backgroundui.AssignedContactSaved as AssignedContactNameMapperAlt
import backgroundui.BackgroundAdapterProvider
import app.background.callbacks.BackgroundsBase
import backgroundui.CategoryDeleteConfirmation
import app.background.callbacks.AssignedContactNameMapper as UsedContactNameFormatter
import app.ui.listeners.DialogCallbackDispatcher as CategoryClickListener
import app.dialog.ClickActionListener as ImagePickClickListener
import app.dialog.ButtonClickListener as VideoPickClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.model.ContactPickerData
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.MediaPickResultCallback
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import app.backup.DeviceCheck
import app.backup.FeatureFlags
import crop.ImageCropper
import databinding.ActivityBackgroundsBinding
import app.ui.binding.ToolbarBinding
import app.playback.ActionBottomSheet
import dialogs.AssignedContactOptionsSheet
import app.playback.ContactSetupDialog as AssignedOptionsDialog
import app.playback.CategoryOptionSheet
import handlers.AssignContactClickListener
import handlers.OldConfigsObserver
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.AssignedContactsObserver
import listeners.CategoriesObserver
import listeners.ViewAllCategoriesClickListener
import permissions.SettingsResultCallback
import resulthandlers.AudioTrimResultCallback
import app.listeners.ActionHandler as ImagePickResultCallback
import app.config.CallScreenConfigFactory as CallScreenConfigStore
import viewmodels.AssignedContactsViewModel
import app.utils.FileUtils
import strings.StringUtils
import trimmer.AudioTrimmer
import trimmer.TrimType
import trimmer.VideoTrimmer
import trimming.VideoTrimResultCallback
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R

/**
 * Implements both sheet callback interfaces, so the category option sheet and the action bottom
 * sheet report their choices back to this activity.
 */
class Backgrounds : BackgroundsBase(), CategoryOptionSheet.ActionCallback,
    ActionBottomSheet.ResultListener {

    @JvmField var selectedCategory: Categories? = null
    /**
     * The config that onResult either reapplies (Failure) or deletes (Success). When it is null,
     * both branches do nothing.
     */
    var pendingCallConfig: CallScreenConfig? = null

    /**
     * Assigned in onCreate before anything else reads it. updateMediaSelection and
     * updateCategoryList throw if either runs before that.
     */
    lateinit var binding: ActivityBackgroundsBinding

    /**
     * Created on the first call to updateCategoryList, which checks isInitialized. Every later
     * call only pushes a new list into it.
     */
    lateinit var categoriesAdapter: CategoriesAdapter
    var assignedContactsAdapter: AssignedContactsAdapter? = null

    /**
     * Both view models are scoped to this activity, so they survive configuration changes. This
     * one provides the categories and contacts repositories.
     */
    val categoryViewModel: AssignedContactsViewModel by viewModels()
    val callConfigViewModel by viewModels<StatusViewModel>()

    /**
     * The lazy delegate runs with no synchronization. onCreate attaches the adapter to
     * rvAllBackgrounds, and applyCallConfig refreshes it.
     */
    val backgroundAdapter: CallScreenAdapter by lazy(LazyThreadSafetyMode.NONE, BackgroundAdapterProvider(this))

    /**
     * The list applyCallConfig passes to updateCategoryList to rebuild the category grid.
     */
    val categoryList = ArrayList<Categories>()

    /**
     * Compared against requestCode in onActivityResult to route trimmed video and audio results.
     */
    val REQUEST_CODE_VIDEO_TRIM = 456
    val REQUEST_CODE_AUDIO_TRIM = 789

    /**
     * registerForActivityResult must run before the activity is started. Field initializers run at
     * construction, which meets that rule. This launcher uses the PickContact contract and
     * delivers its result to ImagePickResultCallback.
     */
    val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickContact(), ImagePickResultCallback(this)
    )

    val audioTrimLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), AudioTrimResultCallback(this, 4)
    )

    val videoTrimLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), VideoTrimResultCallback(this)
    )

    val mediaPickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia(), MediaPickResultCallback(this, 2)
    )

    /**
     * Uses the PickVisualMedia contract, and its result goes to SettingsResultCallback.
     */
    val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia(), SettingsResultCallback(this, 6)
    )


    /**
     * Returns true when the caller must stop applying media. With the feature flag off, it always
     * returns false. With the flag on and DeviceCheck.isRestricted() true, "MEDIA_VIDEO" shows the
     * video-locked dialog and any other type shows the limit dialog, and both cases return true.
     * If the device is not restricted, it returns false. The sheet callbacks pass "", so they can
     * only reach the limit dialog.
     */
    fun checkMediaAllowed(mediaType: String): Boolean {

        if (FeatureFlags.isMediaBackgroundCheckEnabled()) {

            getAppPreferences()

            val canUseMedia = DeviceCheck.isRestricted()
            val isVideoBlocked = canUseMedia && mediaType == "MEDIA_VIDEO"

            if (isVideoBlocked) {
                showInfoDialog(R.string.video_background_locked, null)
                return true
            }

            if (canUseMedia) {
                showInfoDialog(R.string.background_limit_reached, null)
            }

            return canUseMedia
        }

        return false
    }

    /**
     * Shows the image tick only when the current config is CB_SINGLE with MEDIA_IMAGE, and the
     * video tick only for CB_SINGLE with MEDIA_VIDEO. A category or audio config hides both ticks.
     */
    fun updateMediaSelection() {

        val config = CallScreenConfigStore.getCurrentConfig()

        with(binding) {

            AppUtils.setVisible(imageSelected,
                config.type == "CB_SINGLE" && config.mediaType == "MEDIA_IMAGE"
            )

            AppUtils.setVisible(videoSelected,
                config.type == "CB_SINGLE" && config.mediaType == "MEDIA_VIDEO"
            )
        }
    }

    /**
     * Deletes the pending config's media file at once, on the calling thread, then removes its
     * database row in a coroutine. The coroutine runs in viewModelScope rather than
     * lifecycleScope, so an activity recreation does not cancel it.
     */
    private fun deletePendingMedia() {

        val config = pendingCallConfig ?: return

        // The stored path is trimmed first, so leading or trailing whitespace does not point File
        // at a different name.
        val file = File(
            config.mediaPath.trim()
        )

        FileUtils.deleteFile(file)

        val viewModel = callConfigViewModel
        val dbId = config.db_id

        viewModel.viewModelScope.launch {
            viewModel.callConfigRepository.deleteCallConfig(dbId)
        }
    }

    /**
     * A Failure outcome makes the pending config current again. A Success outcome deletes its file
     * and its database row.
     */
    override fun onResult(outcome: ActionBottomSheet.Outcome) {

        when (outcome) {

            is ActionBottomSheet.Outcome.Failure -> {

                val config = pendingCallConfig ?: return

                if (checkMediaAllowed("")) return

                // The config is stamped with the current time before it is saved again.
                config.lastUpdatedOn = System.currentTimeMillis()

                CallScreenConfigStore.saveConfig(
                    config,
                    false,
                    false,
                    true
                )

                applyCallConfig(config)
            }


            is ActionBottomSheet.Outcome.Success -> {

                deletePendingMedia()
            }
        }
    }

    /**
     * Shows the loading state, then crops on the IO dispatcher. onActivityResult calls
     * dismissLoading for every result, which includes the crop result handled under request code
     * 69.
     */
    fun trimImage(uri: Uri) {

        AppUtils.logEvent(AnalyticsEvent("IMAGE_TRIM_STARTED", 1))

        showLoading()

        lifecycleScope.launch(Dispatchers.IO) {
            ImageCropper.cropImage(this@Backgrounds, uri)
        }
    }

    /**
     * Configures the video trimmer in MIN_MAX_DURATION mode with durations 5 and 40. It then
     * builds the trimmer and launches its intent through videoTrimLauncher.
     */
    fun trimVideo(uri: Uri) {

        AppUtils.logEvent(AnalyticsEvent("VIDEO_TRIM_STARTED", 1))

        val trimmer = VideoTrimmer(uri.toString()).apply {
            settings.apply {
                mode = TrimType.MIN_MAX_DURATION
                durations = longArrayOf(5, 40)
                enabled = true
            }
            build()
        }

        val intent = trimmer.getIntent(this)
        videoTrimLauncher.launch(intent)
    }

    override fun onAction(action: CategoryOptionSheet.CategoryAction) {

        when (action) {

            is CategoryOptionSheet.CategoryAction.SelectAction -> {

                val category = selectedCategory ?: return

                if (checkMediaAllowed("")) return

                val config = CallScreenConfig()

                config.setTypeCategory(category.category_name)

                CallScreenConfigStore.saveConfig(
                    config,
                    false,
                    category.doesContainsVideo(),
                    true
                )

                applyCallConfig(config)

            }


            is CategoryOptionSheet.CategoryAction.ResetAction -> {

                // Putting the category into the intent requires Categories to be Serializable or
                // Parcelable.
                startActivity(Intent(this, ViewCategories::class.java).apply {
                    putExtra("category", selectedCategory)
                })

            }


            is CategoryOptionSheet.CategoryAction.ClearAction -> {

                val category = selectedCategory ?: return

                // Built-in categories (owner "category_owner_developer") cannot be deleted, so a
                // toast is shown instead.
                if (category.category_owner == "category_owner_developer") {
                    AppUtils.showToast(this, getString(R.string.builtin_category_locked))
                    return
                }

                // Refuses to delete the category that the current config uses. The names are
                // compared with StringUtils.isSameText. If the current categoryName is null, this
                // check is skipped.
                selectedCategory?.let { cat ->
                    val categoryName = CallScreenConfigStore.getCurrentConfig().categoryName
                    if (categoryName != null && StringUtils.isSameText(categoryName, cat.category_name)) {
                        AppUtils.showToast(
                            this,
                            getString(R.string.category_in_use_toast)
                        )
                        return
                    }
                }

                // Runs on the main thread within the activity's lifecycle, with the loading state
                // shown while the contacts that use the category are fetched.
                lifecycleScope.launch {

                    showLoading()

                    val usedContacts = categoryViewModel.contactsRepository
                        .getCategoryUsedContacts(category.category_name)

                    dismissLoading()

                    var message: String = getString(R.string.delete_category_message)

                    // Lists the contacts that still use this category
                    if (usedContacts.isNotEmpty()) {
                        // For example, if two contacts use the category, their names are joined
                        // with "," by UsedContactNameFormatter and appended to the base message
                        // through the format string.
                        message = message + getString(
                            R.string.category_used_by_format,
                            usedContacts.joinToString(",", transform = UsedContactNameFormatter())
                        )
                    }

                    // The dialog is not cancelable, so the user must press Cancel or Delete.
                    // Delete hands the list of contacts that use the category to
                    // CategoryDeleteConfirmation.
                    val builder = MaterialAlertDialogBuilder(this@Backgrounds, R.style.AlertDialogCustom)
                    builder.setCancelable(false)
                    builder.setTitle(getString(R.string.delete_category_title))
                    builder.setMessage(message)
                    builder.setNegativeButton(getString(R.string.action_cancel)) { dialog, _ -> dialog.dismiss() }
                    builder.setPositiveButton(
                        getString(R.string.action_delete),
                        CategoryDeleteConfirmation(this@Backgrounds, usedContacts)
                    )
                    builder.create().show()
                }
            }
        }
    }

    /**
     * dismissLoading runs for every result, including cancelled ones, before results other than
     * RESULT_OK are dropped. Codes 0, 1 and 2 carry a picked URI for crop, video trim and audio
     * trim. Code 69 is a crop result, and the two trim codes carry the final file path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        dismissLoading()

        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {

            0 -> {

                val uri = data?.data ?: return

                trimImage(uri)
            }

            1 -> {

                val uri = data?.data ?: return

                trimVideo(uri)
            }

            2 -> {

                val uri = data?.data ?: return

                AppUtils.logEvent(AnalyticsEvent("AUDIO_TRIM_STARTED", 1))

                // The audio trimmer uses the same mode and durations as the video trimmer, but
                // with enabled set to false. The trimmer then starts through audioTrimLauncher.
                val trimmer = AudioTrimmer(uri.toString()).apply {
                    settings.apply {
                        mode = TrimType.MIN_MAX_DURATION
                        durations = longArrayOf(5, 40)
                        enabled = false
                    }
                }

                trimmer.start(this, audioTrimLauncher)
            }

            // Crop result
            69 -> {

                dismissLoading()

                var path: String? = null

                // Reads the cropped image URI from the crop library's output extra.
                val resultUri = data!!.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")

                // The image path is resolved inside a coroutine. A null path shows an error toast,
                // and no config is changed.
                resultUri?.let { it ->

                    lifecycleScope.launch {

                        val imagePath = ImageCropper.getImagePath(it)

                        if (imagePath != null) {

                            path = imagePath

                            AppUtils.log("Result image - $it")
                            AppUtils.log("Result image path - $path")

                            path?.let { str ->
                                applyMediaConfig(
                                    "MEDIA_IMAGE", str
                                )
                            } ?: AppUtils.showErrorToast(
                                this@Backgrounds
                            )

                        } else {

                            AppUtils.showErrorToast(
                                this@Backgrounds
                            )
                        }
                    }
                }
            }

            REQUEST_CODE_VIDEO_TRIM -> {

                // The trimmer returns the output path in the "media_file" extra. If that extra is
                // missing, an error toast is shown instead of a config being applied.
                val videoPath = data?.extras?.getString("media_file")

                AppUtils.log("Trimed Video - $videoPath")

                videoPath?.let { path ->
                    applyMediaConfig("MEDIA_VIDEO", path)
                } ?: AppUtils.showErrorToast(this)
            }

            REQUEST_CODE_AUDIO_TRIM -> {

                val audioPath = data?.extras?.getString("media_file")

                AppUtils.log("Trimed Audio - $audioPath")

                audioPath?.let { path ->
                    applyMediaConfig("MEDIA_AUDIO", path)
                } ?: AppUtils.showErrorToast(this)
            }
        }
    }

    /**
     * Saves a single-media config and applies it, unless checkMediaAllowed blocks the type. For
     * example, MEDIA_IMAGE with "/cache/x/a.jpg" copies a.jpg into the MEDIA_IMAGE media
     * directory, and the config points at that copy. Video and audio paths are stored unchanged.
     */
    fun applyMediaConfig(type: String, url: String) {

        AppUtils.log("New Call Config : Type - $type Path - $url")

        if (checkMediaAllowed(type)) return

        var filePath = url

        // Images are copied into the media folder of their type
        if (type == "MEDIA_IMAGE") {

            val file = File(url)
            val targetDir = File(FileUtils.getMediaDirectory(type))
            val targetFile = File(targetDir, file.name)

            FileUtils.copyFile(file.parent, file.name, targetDir.absolutePath)

            filePath = targetFile.absolutePath
        }

        val callConfig = CallScreenConfig()

        callConfig.setTypeMedia(type, filePath)

        // The fourth argument is true only for images, and it matches the value used for category
        // selections.
        CallScreenConfigStore.saveConfig(
            callConfig,
            false,
            false,
            type == "MEDIA_IMAGE"
        )

        applyCallConfig(callConfig)
    }

    /**
     * Order matters: the tick marks and the category grid are redrawn first, then the adapter
     * receives the stored current config rather than the argument. An exception in the adapter is
     * caught, so the toast and the full-screen ad still follow.
     */
    fun applyCallConfig(config: CallScreenConfig) {

        updateMediaSelection()

        updateCategoryList(categoryList, config)

        val adapter = backgroundAdapter

        try {
            adapter.currentConfig = CallScreenConfigStore.getCurrentConfig()
            adapter.refresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AppUtils.showToast(this, getString(R.string.category_updated))

        showFullScreenAd(
            "FS_AD_CUSTOMIZATION_SCREEN"
        )
    }

    /**
     * Builds the grid as the "CAT_ADD" item, then the data, moves the active category to index 1,
     * and shows at most six items. Example: data A to G with current category E gives [ADD, A, B,
     * C, D, E, F, G]. E moves from index 5 to index 1, six items remain visible (ADD, E, A, B, C,
     * D), and "view all" is shown because there are 8 items. The match uses exact string equality.
     */
    fun updateCategoryList(data: ArrayList<Categories>, styledCallConfig: CallScreenConfig) {

        val categoryHeader = Categories().apply {
            category_name = "CAT_ADD"
            category_type = "CAT_ADD"
        }

        val categories = ArrayList<Categories>().apply {
            add(categoryHeader)
            addAll(data)
        }.toMutableList()

        // The active category is shown right after the add item
        if (styledCallConfig.type == "CB_CATEGORY") {

            val selectedCategory = styledCallConfig.categoryName

            val keepIndex = categories.indexOfFirst { category ->
                category.category_name == selectedCategory
            }

            if (keepIndex >= 0 && categories.size > 1) {
                val item = categories.removeAt(keepIndex)
                categories.add(1, item)
            }
        }

        val visibleCategories = categories.take(6)

        with(binding) {
            AppUtils.setVisible(viewAllCategories, categories.size > 6)
        }

        // On the first call this creates the adapter and a three-column grid. Later calls only
        // replace the adapter's list.
        if (!::categoriesAdapter.isInitialized) {

            categoriesAdapter = CategoriesAdapter(
                true, visibleCategories, this, getImageLoader(),
                CategoryClickListener(this, 3)
            )

            with(binding) {

                val layoutManager = GridLayoutManager(this@Backgrounds, 3)

                rvCategories.apply {

                    this.layoutManager = layoutManager
                    adapter = categoriesAdapter
                }
            }

        } else {

            categoriesAdapter.updateList(visibleCategories)
        }
    }

    /**
     * Binds each child view by hand. A missing ID throws NullPointerException with the resource
     * name. The binding must exist before setContentView, the toolbar setup, and every click
     * handler that follows.
     */
    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view: View = layoutInflater.inflate(R.layout.activity_backgrounds, null, false)

        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val rvCategories = ViewBindings.findChildViewById<RecyclerView>(view, R.id.categories_list)
            ?: missingView(R.id.categories_list)
        val tvAssignContact = ViewBindings.findChildViewById<TextView>(view, R.id.assign_contact_text)
            ?: missingView(R.id.assign_contact_text)
        val rvAllBackgrounds = ViewBindings.findChildViewById<RecyclerView>(view, R.id.all_backgrounds_list)
            ?: missingView(R.id.all_backgrounds_list)
        val imageLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.image_background_layout)
            ?: missingView(R.id.image_background_layout)
        val imageSelected = ViewBindings.findChildViewById<ImageView>(view, R.id.image_background_selected)
            ?: missingView(R.id.image_background_selected)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.video_backgrounds_list)
            ?: missingView(R.id.video_backgrounds_list)
        val relativeLayout = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.video_backgrounds_header)
            ?: missingView(R.id.video_backgrounds_header)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar_layout)
            ?: missingView(R.id.toolbar_layout)
        val toolbarBinding = ToolbarBinding.bind(toolbarView)
        val videoLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.video_background_layout)
            ?: missingView(R.id.video_background_layout)
        val videoSelected = ViewBindings.findChildViewById<ImageView>(view, R.id.video_background_selected)
            ?: missingView(R.id.video_background_selected)
        val viewAllCategories = ViewBindings.findChildViewById<TextView>(view, R.id.view_all_categories)
            ?: missingView(R.id.view_all_categories)
        val viewAllContacts = ViewBindings.findChildViewById<TextView>(view, R.id.view_all_contacts)
            ?: missingView(R.id.view_all_contacts)

        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        val root = view as LinearLayout

        binding = ActivityBackgroundsBinding(
            root, rvCategories, tvAssignContact, rvAllBackgrounds, imageLayout, imageSelected,
            recyclerView, relativeLayout, toolbarBinding, videoLayout, videoSelected,
            viewAllCategories, viewAllContacts
        )

        setContentView(root)

        setupToolbar(binding.toolbar.toolbar, getString(R.string.call_backgrounds_title))

        // Each observer is tied to this activity's lifecycle. The safe call means that a null
        // LiveData leaves no observer registered.
        categoryViewModel.categoriesRepository.getObretiaCategories()
            ?.observe(this, CategoriesObserver(this, 3))

        val layoutManager = GridLayoutManager(this, 3)
        binding.rvAllBackgrounds.apply {
            this.layoutManager = layoutManager
            adapter = backgroundAdapter
        }

        categoryViewModel.contactsRepository.getAllAssignedContacts()
            ?.observe(this, AssignedContactsObserver(this, 3))
        callConfigViewModel.callConfigRepository.getAllOldCallConfig()
            ?.observe(this, OldConfigsObserver(this, 6))


        // Click handlers are wired only after both grids and observers are set up.
        // updateMediaSelection then sets the initial tick marks from the stored config.
        with(binding) {

            imageLayout.setOnClickListener(ImagePickClickListener(this@Backgrounds, 2))
            videoLayout.setOnClickListener(VideoPickClickListener(this@Backgrounds, 3))
            setupSoundTile()
            tvAssignContact.setOnClickListener(AssignContactClickListener(this@Backgrounds, 2))

            updateMediaSelection()

            viewAllCategories.setOnClickListener(ViewAllCategoriesClickListener(this@Backgrounds, 2))

            viewAllContacts.setOnClickListener(ViewAllContactsClickListener(this@Backgrounds, 3))

        }
    }

    /**
     * Rejects a contact that has no phone numbers and shows a toast. Otherwise it opens the
     * assignment dialog with the isUpdate flag, tagged "set_something".
     */
    fun addAssignedContacts(assignedContacts: AssignedContacts, isUpdate: Boolean) {

        if (assignedContacts.contactNumbers().isEmpty()) {
            AppUtils.showToast(this, getString(R.string.contacts_without_numbers))
            return
        }

        AssignedOptionsDialog.newInstance(
            assignedContacts,
            isUpdate,
            AssignedContactNameMapperAlt(this)
        ).show(supportFragmentManager, "set_something")

    }



    /**
     * Handles the assigned-contact options sheet. Success reopens the assignment dialog for the
     * same contact with isUpdate false. Failure logs the event and removes the contact by db_id.
     */
    class AssignedContactListener(

        private val backgrounds: Backgrounds,
        private val contacts: AssignedContacts

    ) : AssignedContactOptionsSheet.ResultListener {

        override fun onResult(outcome: AssignedContactOptionsSheet.Outcome) {

            when (outcome) {

                is AssignedContactOptionsSheet.Outcome.Success -> {
                    backgrounds.addAssignedContacts(contacts, false)
                }

                is AssignedContactOptionsSheet.Outcome.Failure -> {
                    AppUtils.logEvent(AnalyticsEvent("ASSIGNED_CONTACT_REMOVED", 1))
                    backgrounds.categoryViewModel.removeAssignedContact(contacts.db_id)
                }
            }
        }
    }

    /**
     * Receives the result of a single Dexter permission request for reading the picked contact.
     */
    class ContactPermissionListener(
        private val contact: Uri?,
        private val backgrounds: Backgrounds
    ) : PermissionListener {
        /**
         * A permanent denial opens the app's details screen in Settings with request code 101, and
         * a toast is shown if no activity handles that intent. Other denials show a toast.
         */
        override fun onPermissionDenied(response: PermissionDeniedResponse?) {
            with(backgrounds) {
                if (response?.isPermanentlyDenied == true) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.setData(uri)
                    try {
                        startActivityForResult(intent, 101)
                    } catch (e: Exception) {
                        AppUtils.showToast(
                            this,
                            getString(R.string.no_app_for_action)
                        )
                    }
                } else AppUtils.showToast(
                    this,
                    getString(R.string.download_failed)
                )
            }
        }

        @SuppressLint("Range")
        override fun onPermissionGranted(response: PermissionGrantedResponse?) {
            // A null contact URI means nothing is read.
            contact?.let { selectedContact ->
                with(backgrounds) {
                    try {
                        AppUtils.logEvent(AnalyticsEvent("ASSIGNED_CONTACT_PICKED", 1))
                        val contactData = ContactPickerData()
                        // Queries every column of the picked contact. The use block closes this
                        // cursor even if an exception is thrown.
                        val cursor: Cursor? = contentResolver.query(
                            selectedContact,
                            null,
                            null,
                            null,
                            null
                        )
                        cursor?.use { data ->

                            if (data.moveToFirst()) {
                                val name = data.getString(
                                    data.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                                )
                                val imagePath = data.getString(
                                    data.getColumnIndex(
                                        ContactsContract.Contacts.PHOTO_URI
                                    )
                                )
                                // Null fields fall back to "" for the id and image and to "#" for
                                // the name.
                                val id = data.getString(data.getColumnIndex(ContactsContract.Contacts._ID))
                                contactData.contact_id = id ?: ""
                                contactData.contact_name = name ?: "#"
                                contactData.contact_image = imagePath ?: ""
                                val hasNumber = data.getString(
                                    data.getColumnIndex(
                                        ContactsContract.Contacts.HAS_PHONE_NUMBER
                                    )
                                )
                                // HAS_PHONE_NUMBER is read as a string and parsed. A value above
                                // zero leads to a second query for every phone row with this
                                // contact id, and each number is added.
                                if (hasNumber.toInt() > 0) {
                                    val phones = contentResolver.query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                        arrayOf(id.orEmpty()), null
                                    )!!
                                    while (phones.moveToNext()) {
                                        val number = phones.getString(
                                            phones.getColumnIndex(
                                                ContactsContract.CommonDataKinds.Phone.NUMBER
                                            )
                                        )
                                        contactData.addContactNumber(number!!)
                                    }
                                    phones.close()
                                }
                            }
                            AppUtils.log("Contact Picker : $contactData")
                            // This runs even when the cursor had no first row, and contactData
                            // then keeps its defaults.
                            addAssignedContacts(contactData.toAssignedContact(), true)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppUtils.showToast(
                            backgrounds,
                            getString(R.string.download_started)
                        )
                    }
                }
            }
        }

        /**
         * Continues the request without showing a rationale first.
         */
        override fun onPermissionRationaleShouldBeShown(
            request: PermissionRequest?,
            token: PermissionToken?
        ) {
            token?.continuePermissionRequest()
        }

    }

}
