/*
 * Screen for collecting images for a new category, naming it and submitting it. Picked images are
 * kept as URI strings in imageUris, and images from the Unsplash result are also kept in
 * unsplashPhotos under the same URL string. refreshImages rebuilds the whole thumbnail strip from
 * imageUris every time the list changes. showSubmitError and resetLoadingState switch between the
 * submit button and the progress indicator. When started with ACT_AS_PICKER, the screen observes
 * the category feed and finishes with the first category's id as its result.
 */
package com.zenvovo.phoneapp.ui.activities.background

import addcategories.CheckedChangeListener
import addcategories.RemoveImageRunnable
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.inject.BaseActivity
import categories.CategoryViewModel
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import app.backup.DeviceCheck
import app.backup.FeatureFlags
import viewmodels.AssignedContactsViewModel
import app.ui.binding.AddCategoriesBinding
import app.ui.listeners.DispatchingClickListener
import app.utils.ActivityUtils
import kotlinx.coroutines.launch
import listeners.SubmitClickListener
import media.MediaImporter
import app.playback.CategoryPickSheet
import app.analytics.AppUtils

class AddCategories :
    BaseActivity(),
    CategoryPickSheet.PickCallback {

    /**
     * Runs in a coroutine tied to the activity lifecycle. The null message shows progress without
     * a toast, then the imported URIs are appended, the submit button comes back and the strip is
     * rebuilt.
     */
    private val pickMediaLauncher = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia()
    ) { uris ->
        lifecycleScope.launch {
            showSubmitError(null)
            imageUris.addAll(MediaImporter.importImages(this@AddCategories, uris))
            resetLoadingState(this@AddCategories)
            refreshImages()
        }
    }

    lateinit var binding: AddCategoriesBinding

    private val categoryViewModel: CategoryViewModel by viewModels()
    private val obretiaViewModel: AssignedContactsViewModel by viewModels()

    private val pendingUris: ArrayList<String> = ArrayList()
    val imageUris: ArrayList<String> = ArrayList()
    /**
     * Keyed by the same URL string stored in imageUris, so a removal by that string clears both
     * collections.
     */
    val unsplashPhotos: MutableMap<String, UnsplashPhoto> = mutableMapOf()

    /**
     * Set once in onCreate from the ACT_AS_PICKER extra and defaults to false.
     */
    private var actAsPicker = false

    /**
     * The strip is rebuilt from scratch on each call. With two images the container holds two
     * image tiles followed by the add tile. With zero images the container is empty and the large
     * addImageMain placeholder is visible instead.
     */
    fun refreshImages() {
        // Loaded once per rebuild and shared by every remove button in this pass.
        val fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out)
        binding.imagesContainer.removeAllViews()
        // One LayoutParams instance is shared by all image tiles and the add tile, so every tile
        // gets the same size and horizontal margins.
        val layoutParams = LinearLayout.LayoutParams(
            resources.getDimension(R.dimen.multi_category_item_width).toInt(),
            resources.getDimension(R.dimen.multi_category_item_height).toInt()
        )
        layoutParams.setMargins(
            resources.getDimension(R.dimen.margin_editText_standard).toInt(),
            0,
            resources.getDimension(R.dimen.margin_editText_standard).toInt(),
            0
        )

        // Inflated without a parent, so its layout params are assigned by hand further down.
        val addImage = layoutInflater.inflate(R.layout.add_category_item, null)
        val btnAdd = addImage.findViewById<FrameLayout>(R.id.btnAddCategory)

        btnAdd.setOnClickListener {
            choosePicker()
        }

        addImage.layoutParams = layoutParams
        for (image in imageUris) {
            AppUtils.log("image - $image")
            val imageLayout = layoutInflater.inflate(R.layout.category_item, null, true)
            val imageView = imageLayout.findViewById<ImageView>(R.id.mainImage)
            val imageRemove = imageLayout.findViewById<ImageView>(R.id.btnRemove)
            imageLayout.layoutParams = layoutParams

            // Tapping a thumbnail opens the same picker flow as the add tile. It does not replace
            // that image.
            imageView.setOnClickListener {
                choosePicker()
            }

            // The lists are updated before any animation starts, so a rebuild during the fade no
            // longer includes this image. If the same URL is in the list twice, only its first
            // occurrence is removed from imageUris.
            imageRemove.setOnClickListener {
                imageUris.remove(image)
                unsplashPhotos.remove(image)

                // Without an animation the tile is removed at once. With one, removal waits for
                // the animation to end.
                if (fadeOut == null) {
                    binding.imagesContainer.removeView(imageLayout)
                } else {
                    fadeOut.setAnimationListener(AnimationEndListener(this, imageLayout, addImage))
                    imageLayout.startAnimation(fadeOut)
                }
            }

            // Each thumbnail is center-cropped and given 16-pixel rounded corners.
            glide()
                .applyDefaultRequestOptions(
                    RequestOptions()
                        .transform(CenterCrop(), RoundedCorners(16))
                )
                .load(image)
                .into(imageView)

            binding.imagesContainer.addView(imageLayout)
        }

        if (imageUris.size > 0) {
            AppUtils.hide(binding.addImageMain)
            binding.imagesContainer.addView(addImage)
        } else {
            AppUtils.show(binding.addImageMain)
        }

        // Posted so the scroll runs after the new children are laid out, which leaves the
        // rightmost tile in view.
        binding.imagesScroll.post { binding.imagesScroll.fullScroll(View.FOCUS_RIGHT) }
    }

    /**
     * The end callback posts a RemoveImageRunnable to the container's queue instead of changing
     * the view tree inside the animation callback.
     */
    private class AnimationEndListener internal constructor(
        private val categories: AddCategories,
        private val itemView: View,
        private val addTile: View
    ) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            categories.binding.imagesContainer.post(RemoveImageRunnable(categories, itemView, addTile))
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    }

    fun getCategoryName(): String {
        return AppUtils.textValue(binding.categoryName)
    }

    /**
     * Callback from CategoryPickSheet. CancelledAction opens AppUtils.openPhotoPicker, and any
     * other action launches the system picker for images only.
     */
    override fun onAction(action: CategoryPickSheet.PickAction) {
        if (action is CategoryPickSheet.PickAction.CancelledAction) {
            AppUtils.openPhotoPicker(this)
        } else {
            pickMediaLauncher.launch(
                PickVisualMediaRequest(
                    mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        }
    }

    @Deprecated("Deprecated in Java")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 102 is handled. Every other result is ignored
        // without a rebuild.
        if (resultCode != RESULT_OK || requestCode != 102) {
            return
        }

        // Each photo's URL becomes both the map key and the list entry. refreshImages runs once
        // per photo and once more at the end, so three photos cause four rebuilds. A result
        // without photos still triggers one rebuild.
        val photos = data?.getParcelableArrayListExtra<UnsplashPhoto>("EXTRA_PHOTOS")
        if (photos != null) {
            for (photo in photos) {
                unsplashPhotos[AppUtils.photoUrl(photo)] = photo
                imageUris.add(AppUtils.photoUrl(photo))
                refreshImages()
            }
        }
        refreshImages()
    }

    fun requestStoragePermissionIfNeeded(): Boolean {
        // The && short-circuits, so subscription() and the trial-limit check only run when premium
        // is enabled. A true result shows the upgrade dialog and tells choosePicker to stop.
        val expired = FeatureFlags.isPremiumEnabled() && run {
            subscription()
            DeviceCheck.isUserLimitAfterTrial()
        }
        if (expired) {
            showUpgradeDialog(R.string.upgrade_path_storage_title, null)
        }
        return expired
    }

    fun choosePicker() {
        if (requestStoragePermissionIfNeeded()) return
        // With premium enabled the choice goes through the bottom sheet, which reports back via
        // onAction. Otherwise the system picker opens directly.
        if (FeatureFlags.isPremiumEnabled()) {
            CategoryPickSheet(this).show(
                supportFragmentManager,
                CategoryPickSheet.TAG
            )
        } else {
            pickMediaLauncher.launch(
                PickVisualMediaRequest(
                    mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        }
    }

    // Hides the submit button and shows the progress, with an optional message.
    fun showSubmitError(validationErrorMessage: String?) {
        ActivityUtils.hideKeyboard(this)
        AppUtils.hide(binding.addCategory)
        AppUtils.show(binding.progress)
        // A null or empty message shows no toast. The launcher callback relies on this to switch
        // to progress silently.
        if (!validationErrorMessage.isNullOrEmpty()) {
            AppUtils.showToast(this, validationErrorMessage)
        }
    }

    companion object {
        @JvmStatic
        fun confirmExit(categories: AddCategories) {
            // In picker mode the screen leaves at once with a toast and does not call setResult.
            if (categories.actAsPicker) {
                AppUtils.showToast(categories, categories.getString(R.string.no_media_selected))
                categories.finish()
                return
            }
            // The dialog cannot be dismissed by tapping outside it. Only the Exit button finishes
            // the activity, and Cancel just closes the dialog.
            MaterialAlertDialogBuilder(categories, R.style.ThemeOverlay_App_MaterialAlertDialog).apply {
                setCancelable(false)
                setMessage(R.string.alert_exit_message)
                setPositiveButton(R.string.exit) { _, _ -> categories.finish() }
                setNegativeButton(R.string.cancel, null)
            }.create().show()
        }

        @JvmStatic
        fun resetLoadingState(categories: AddCategories) {
            ActivityUtils.hideKeyboard(categories)
            AppUtils.hide(categories.binding.progress)
            AppUtils.show(categories.binding.addCategory)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddCategoriesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Read before the feed observer is registered, because that observer checks this flag on
        // every update.
        actAsPicker = intent?.getBooleanExtra("ACT_AS_PICKER", false) ?: false
        binding.appBar.toolbar.title = getString(R.string.add_category)
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.radioGroup.setOnCheckedChangeListener(CheckedChangeListener(this))
        binding.addCategory.setOnClickListener(SubmitClickListener(this, 2))
        // If the repository returns null, no observer is attached. Updates are ignored unless
        // actAsPicker is set. A feed with three categories returns the first id plus the
        // CREATED_FIRST flag, a feed with one returns only the id, and an empty feed leaves the
        // screen open.
        obretiaViewModel.repository.getObretiaCategories()?.apply {
            observe(this@AddCategories) { feedResource ->
                if (!actAsPicker) return@observe
                feedResource.data?.let { feed ->
                    if (feed.categories.isNotEmpty()) {
                        Intent().apply {
                            putExtra(
                                AppUtils.CATEGORY_ACTION_RESULT_CATEGORY_ID,
                                feed.categories.first().categoryId
                            )
                            if (feed.categories.size > 1) {
                                putExtra(AppUtils.CATEGORY_ACTION_RESULT_CREATED_FIRST, true)
                            }
                            setResult(RESULT_OK, this)
                        }
                        finish()
                    }
                }
            }
        }
        binding.addImageMain.setOnClickListener(DispatchingClickListener(this, 3))
        // imageUris starts empty, so this first rebuild shows the addImageMain placeholder.
        refreshImages()
    }
}
