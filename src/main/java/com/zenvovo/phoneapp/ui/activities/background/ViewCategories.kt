/*
 * Shows one category's stored image paths in a two-column grid and lets the user open, remove or
 * add entries. onCreate builds the view binding by hand, reads the category from the intent and
 * fills imagePaths, the shared list that each edit path changes in place. After an edit,
 * updateCategory writes the list back to the category and persists it, and updateImages diffs it
 * into the adapter. Edits come from the selection action mode (delete), from activity results
 * carrying Unsplash photos or Pexels videos, and from the system media picker reached through the
 * pick sheet callback.
 */
package com.zenvovo.phoneapp.ui.activities.background

import adapters.ImagesAdapter
import adapters.ImagesDiffCallback
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.background.callbacks.OpenPexelsLinkAction
import app.background.callbacks.OpenUnsplashLinkAction
import app.background.callbacks.RefreshCategoryImageClickListener
import app.background.callbacks.ViewCategoriesBase
import app.ui.binding.ToolbarBinding
import bindings.ViewCategoriesBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import alerts.AlertDialogBuilder
import app.utils.ActivityUtils
import app.utils.FileUtils
import app.handlers.OptionsClickListener
import app.dialog.ActionLambda
import kotlinx.coroutines.launch
import media.MediaImporter as PickedMediaCopier
import app.pexels.PexelVideo
import app.backup.DeviceCheck
import app.backup.FeatureFlags
import app.backup.PexelsDetailsController
import app.backup.UnsplashDetailsHelper
import app.playback.CategoryPickSheet
import app.analytics.AppUtils
import viewmodels.AssignedContactsViewModel
import java.io.File
import javax.inject.Inject

class ViewCategories : ViewCategoriesBase(), ImagesAdapter.Listener, CategoryPickSheet.PickCallback {

    val viewModel: AssignedContactsViewModel by viewModels()
    /**
     * Request code matched in onActivityResult for results carrying the Pexels video list.
     */
    private val videoRequestCode = 109
    private lateinit var binding: ViewCategoriesBinding


    /**
     * Created at the end of onCreate and nullable, so callers use safe calls; its selectedItems,
     * keyed by grid position, drives both selection and deletion.
     */
    var adapter: ImagesAdapter? = null
    /**
     * Non-null only while selection mode is active; toggleSelection and onGridEvent use it to
     * choose between selecting and opening the fullscreen viewer, and onDestroyActionMode resets
     * it.
     */
    var actionMode: ActionMode? = null
    private var actionModeCallback: ActionModeCallback? = null
    var category: Categories? = null

    // Copies the picked images into the category folder
    private val pickMultipleMedia =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
            lifecycleScope.launch { copyPickedMedia(uris) }
        }

    @Inject
    lateinit var unsplashDetails: UnsplashDetailsHelper

    @Inject
    lateinit var pexelsDetails: PexelsDetailsController

    /**
     * Used both as the action mode title and as the toast shown when delete is pressed with
     * nothing selected; the video wording applies when the category contains video.
     */
    private val actionTitle: String
        get() = getString(if (category?.doesContainsVideo() == true) R.string.choose_videos else R.string.chooseImage)

    /**
     * Flips the selection at a position, then ends selection mode once nothing is selected, or
     * else shows the count as the title. For example, selecting positions 1 and 3 gives the title
     * "2", and deselecting both calls finish, which runs onDestroyActionMode. Outside action mode
     * it does nothing.
     */
    private fun toggleSelection(position: Int) {
        if (actionMode != null) {
            adapter?.run {
                // Deleting the key rather than storing false keeps size() equal to the number of
                // selected positions, which the count below relies on.
                if (selectedItems[position, false])
                    selectedItems.delete(position)
                else
                    selectedItems.put(position, true)
                notifyItemChanged(position)
            }
            val selectedCount = adapter?.selectedItems?.size()
            if (selectedCount == 0) {
                actionMode!!.finish()
            } else {
                actionMode!!.title = selectedCount.toString()
                actionMode!!.invalidate()
            }
        }
    }


    /**
     * Working list in display order: grid positions index into it, and every add or remove mutates
     * it before persisting.
     */
    val imagePaths = ArrayList<String>()
    /**
     * Unsplash photos keyed by the same AppUtils.photoKey value that is appended to imagePaths,
     * handed with the category to the view model on each save.
     */
    val photosById = LinkedHashMap<String, UnsplashPhoto>()

    /**
     * Writes imagePaths into category_images at once, using joinToString's default separator, then
     * saves asynchronously in lifecycleScope. Because the field is set before the save finishes,
     * later reads such as the fullscreen viewer's list already see the edit.
     */
    private fun updateCategory() {
        category?.category_images = imagePaths.joinToString()
        lifecycleScope.launch {
            category?.let { category ->
                viewModel.updateCategory(category, photosById)
            }
        }
    }


    /**
     * Requires a non-null category, so it runs only after the null check in onCreate. The text is
     * the random or note string followed by the last-updated string with a relative time such as
     * "3 hours ago", and the icon switches to the shuffle drawable for random categories.
     */
    fun updateInfoCard() {
        AppUtils.showView(binding.categoryInfoCard)
        val currCategory = category!!
        val isRandomCategory = currCategory.isRandom
        val formattedDate = DateUtils.getRelativeTimeSpanString(currCategory.datetime)
        val lastUpdated = getString(R.string.last_updated_text, formattedDate)
        val infoText = getString(if (isRandomCategory) R.string.random_text else R.string.note)
        binding.infoText.text = "$infoText $lastUpdated"
        binding.infoIcon.setImageResource(
            if (isRandomCategory) R.drawable.ic_shuffle_svgrepo_com
            else R.drawable.ic_info
        )
    }

    /**
     * The copy keeps the adapter's items a separate list from imagePaths, so in-place edits to
     * imagePaths cannot change the adapter's data before the next diff is calculated. The diff is
     * computed before items is replaced and is then dispatched as item-level updates.
     */
    fun updateImages(imageList: ArrayList<String>) {
        val newImages = ArrayList<String>()
        newImages.addAll(imageList)
        adapter?.apply {
            val diffCallback = ImagesDiffCallback(this, newImages)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            items = newImages
            diffResult.dispatchUpdatesTo(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent; each required child is looked up below and the binding object
        // is assembled from them.
        val view = layoutInflater.inflate(
            R.layout.activity_view_categories,
            null,
            false
        )

        // Builds the exception used when a required child view is absent, naming the missing
        // view's resource.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val fab = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.fab)
            ?: throw missingView(R.id.fab)
        val categoryInfoCard = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.categoryInfoCard)
            ?: throw missingView(R.id.categoryInfoCard)
        val infoIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.infoIcon)
            ?: throw missingView(R.id.infoIcon)
        val infoText = ViewBindings.findChildViewById<TextView>(view, R.id.infoText)
            ?: throw missingView(R.id.infoText)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            ?: throw missingView(R.id.recyclerView)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout)
            ?: throw missingView(R.id.toolbarLayout)
        val toolbar = ToolbarBinding.bind(toolbarView)
        // The layout's root must be a RelativeLayout, or this cast throws.
        val layout = view as RelativeLayout

        binding = ViewCategoriesBinding(
            layout,
            fab,
            categoryInfoCard,
            infoIcon,
            infoText,
            recyclerView,
            toolbar
        )
        setContentView(layout)

        category = intent.getParcelableExtra("category")
        // A missing category or an empty image string closes the screen with a message; the return
        // is needed because finish() does not stop the rest of setup, which assumes a category.
        if (category == null || category?.category_images!!.isEmpty()) {
            finish()
            AppUtils.showMessage(this, getString(R.string.something_went_wrong))
            return
        }

        setupToolbar(
            binding.toolbarBinding.toolbar,
            category?.category_name
        )
        updateInfoCard()
        binding.categoryInfoCard.setOnClickListener(RefreshCategoryImageClickListener())

        // Splitting on "," turns "a,b,c" into three paths; imagePaths and the adapter's images
        // start equal but are separate lists.
        val imageList = category?.category_images!!.split(",")
        imagePaths.addAll(imageList)


        val images = ArrayList<String>(imageList)
        // A removed URI result persists, refreshes the grid and dismisses the loading indicator;
        // a new list of categories refreshes this category's info card (a refresh changed it).
        viewModel.repository.obretiaCategories?.observe(this) {
            when (it) {
                is DbQueryResult.UriRemovedFromCategoryResult -> {
                    updateCategory()
                    updateImages(imagePaths)
                    hideLoading()
                }
                else -> ActionLambda(this, 3).invoke(it)
            }
        }
        // Passing this as the listener routes taps and selection events back to onGridEvent.
        adapter = ImagesAdapter(
            this,
            images,
            this,
            OpenUnsplashLinkAction(this),
            OpenPexelsLinkAction(this),
            unsplashDetails,
            pexelsDetails,
        )
        val gridLayoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = adapter


        binding.fab.setOnClickListener(OptionsClickListener(this))
        // Created once and reused every time selection mode starts from the edit menu item.
        actionModeCallback = ActionModeCallback()
    }


    /**
     * Only a category whose owner is "category_owner_user" and whose type is "category_custom"
     * gets the edit menu and a visible floating button; every other case hides the button and
     * clears the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return if (category?.category_owner == "category_owner_user") {
            if (category?.category_type == "category_custom") {
                binding.fab.show()
                menuInflater.inflate(R.menu.view_categories_menu, menu)
                super.onCreateOptionsMenu(menu)
            } else {
                binding.fab.hide()
                menu?.clear()
                super.onCreateOptionsMenu(menu)
            }
        } else {
            binding.fab.hide()
            menu?.clear()
            super.onCreateOptionsMenu(menu)
        }
    }


    /**
     * Home closes the screen. The edit item starts selection mode, or reuses a running one, unless
     * the limit check applies; with the flag on, checkPremiumStatus runs before DeviceCheck
     * decides. Setting the title and invalidating triggers onPrepareActionMode, which puts the
     * adapter into selection mode.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) this.finish()
        else if (item.itemId == R.id.edit_cat_images_menu_item) {
            val overLimit = if (FeatureFlags.isLimitEnabled()) {
                checkPremiumStatus()
                DeviceCheck.isUserLimitAfterTrial()
            } else {
                false
            }
            if (overLimit)
                showPremiumDialog(R.string.youre_above_10, null)
            if (!overLimit) {
                if (actionMode == null) {
                    actionMode = startSupportActionMode(actionModeCallback!!)
                }
                actionMode?.title = actionTitle
                actionMode?.invalidate()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Outside selection mode a tap opens the fullscreen viewer with the list reparsed from
     * category_images and the tapped position; inside it, the tap toggles selection.
     * ToggleSelection events always go to toggleSelection, which ignores them when no action mode
     * is running.
     */
    override fun onGridEvent(event: ImagesAdapter.Event) {
        when (event) {
            is ImagesAdapter.Event.ImageClicked -> {
                if (actionMode == null) {
                    val images =
                        ArrayList<String>(category?.category_images!!.split(","))
                    val intent = Intent(this, FullscreenImageViewer::class.java).apply {
                        putExtra("CAT_NAME", category?.category_name)
                        putExtra("images", images)
                        putExtra("start_position", event.position)
                        putExtra("should_center_crop", true)
                    }
                    startActivity(intent)
                } else {
                    toggleSelection(event.position)
                }
            }

            is ImagesAdapter.Event.ToggleSelection -> {
                toggleSelection(event.position)
            }
        }
    }

    inner class ActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.select_showing_images_menu, menu)
            return true
        }

        /**
         * Clears the selection, leaves selection mode and nulls actionMode so the next edit click
         * starts a new mode.
         */
        override fun onDestroyActionMode(mode: ActionMode) {
            adapter?.let {
                it.selectedItems.clear()
                it.selectionMode = false
                it.notifyDataSetChanged()
            }
            actionMode = null
            binding.fab.show()
        }

        /**
         * Runs when the mode starts and on every invalidate; it hides the floating button and
         * rebinds the whole grid in selection mode.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            binding.fab.hide()
            adapter?.let {
                it.selectionMode = true
                it.notifyDataSetChanged()
            }
            return false
        }

        /**
         * Delete has three outcomes: nothing selected shows the actionTitle toast; a removal that
         * would empty the category (one path left, or as many selected as there are paths) shows a
         * warning; otherwise a confirmation dialog opens. With 4 paths, selecting 4 warns and
         * selecting 2 asks for confirmation.
         */
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val itemId = item.itemId
            if (itemId == R.id.btnDeleteImage) {
                if (adapter != null && adapter!!.selectedItems.size() == 0) {
                    ActivityUtils.showToast(this@ViewCategories, actionTitle)
                } else if (imagePaths.size == 1 || (adapter?.selectedItems?.size() ?: 0) >= imagePaths.size) {
                    ActivityUtils.showToast(
                        this@ViewCategories,
                        getString(R.string.category_empty_warning)
                    )
                } else {
                    showDeleteConfirmationDialog()
                }
                return true
            }
            return false
        }

        /**
         * The dialog cannot be dismissed by tapping outside; only the positive button removes
         * anything.
         */
        private fun showDeleteConfirmationDialog() {
            val setUpDialog: AlertDialogBuilder.() -> Unit = {
                setTitle(getString(R.string.remove_title))
                setMessage(R.string.cannot_undo)
                setPositiveButton(getString(R.string.remove_action_confirm)) { _, _ ->
                    showLoading()
                    val selectedItems = adapter?.selectedItems
                    if (selectedItems != null) {
                        // Highest positions first, so earlier removals don't shift later ones
                        for (i in selectedItems.size() - 1 downTo 0) {
                            val position = selectedItems.keyAt(i)
                            // Entries stored as false and positions outside imagePaths are
                            // skipped. With [a,b,c,d] and positions 1 and 3 selected, d is
                            // removed, then b, leaving [a,c].
                            if (selectedItems.valueAt(i) && position in imagePaths.indices) {
                                imagePaths.removeAt(position)
                            }
                        }
                    }
                    // After persisting and refreshing, finishing the mode clears the selection
                    // through onDestroyActionMode.
                    updateCategory()
                    updateImages(imagePaths)
                    hideLoading()
                    actionMode?.finish()
                }
                setNegativeButton(getString(R.string.no), null)
            }
            val dialogBuilder = AlertDialogBuilder(this@ViewCategories, R.style.AppTheme_AlertDialog)
            dialogBuilder.setCancelable(false)
            setUpDialog.invoke(dialogBuilder)
            dialogBuilder.create().show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // This is the same list object as imagePaths, not a copy, so additions below change
        // imagePaths directly.
        val images = imagePaths
        // Request code 102 carries Unsplash photos under "EXTRA_PHOTOS"; each one is stored in
        // photosById and its key appended. The grid refreshes even when no photos arrive.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            showLoading()
            val newPhotos = intent?.getParcelableArrayListExtra<UnsplashPhoto>("EXTRA_PHOTOS")
            if (newPhotos != null) {
                newPhotos.forEach { p ->
                    photosById[AppUtils.photoKey(p)] = p
                    images.add(AppUtils.photoKey(p))
                }
                updateCategory()
            }
            updateImages(images)
            hideLoading()
        } else if (resultCode == Activity.RESULT_OK && requestCode == videoRequestCode) {
            val newVideos = intent?.getParcelableArrayListExtra<PexelVideo>("VIDEOS_LIST")
            if (newVideos.isNullOrEmpty()) {
                return
            }
            AppUtils.logDebug("Total videos received : ${newVideos.size}")
            val current = category?.imageList ?: emptyList()
            val currentCount = current.size
            // Each video contributes its file link, or an empty string when the file or link is
            // null.
            val incoming = newVideos.map { it.videoFile?.link ?: "" }

            // If the combined list fits in 10 entries, all links are appended; otherwise only 10
            // minus the category's current imageList count are appended. With 7 current entries
            // and 5 incoming, the proposed size is 12, so 3 are added and the toast reports 3 of
            // 10.
            val proposedTotal = images.plus(incoming)
            val maxAllowed = 10
            if (proposedTotal.size <= maxAllowed) {
                images.addAll(incoming)
            } else {
                val remainingSlots = (maxAllowed - currentCount).coerceAtLeast(0)
                images.addAll(incoming.take(remainingSlots))
                ActivityUtils.showToast(
                    this,
                    getString(R.string.max_limit_reached, remainingSlots, maxAllowed)
                )
            }


            updateImages(images)
            updateCategory()
        }
    }

    /**
     * A cancelled pick dismisses the picker; any other action opens the system picker for images
     * only, whose result goes to pickMultipleMedia.
     */
    override fun onAction(action: CategoryPickSheet.PickAction) {
        if (action is CategoryPickSheet.PickAction.CancelledAction) {
            AppUtils.dismissPicker(this)
        } else {
            pickMultipleMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

    /**
     * Runs in lifecycleScope from the picker result. Each picked URI is first copied to a file by
     * PickedMediaCopier, then copied again by name into the category directory, and that new
     * absolute path is appended. An empty URI list or a null category adds nothing, but the
     * category is still saved and the grid refreshed.
     */
    private suspend fun copyPickedMedia(uris: List<Uri>) {
        showLoading()
        val files = PickedMediaCopier.copy(this, uris)
        category?.let { currCategory ->
            files.forEach { file ->
                val pickedFile = File(file)
                val catDir = FileUtils.categoryDirectory(currCategory.category_name)
                // The recorded path is the category directory plus the picked file's name, the
                // same directory handed to copyFile as the destination.
                val newFile = File(File(catDir), pickedFile.name)
                FileUtils.copyFile(
                    pickedFile.parent,
                    pickedFile.name,
                    File(catDir).absolutePath
                )
                imagePaths.add(newFile.absolutePath)
            }
        }
        updateCategory()
        updateImages(imagePaths)
        hideLoading()
    }
}
