/*
 * Shows the user's call-screen background categories in a two-column grid of at most six cards,
 * above a mock incoming-call screen that previews them. A LiveData observer refills `categories`.
 * Each refill goes through updateCategories, which moves the applied category to the front,
 * updates the adapter and calls startRotation to schedule a CategoriesRefreshTask two seconds
 * later. Tapping a card stores selectedCategory and opens a CategoryOptionSheet, whose onAction
 * deletes, views or applies that category. showImage and playVideo switch the preview between
 * image and player and cancel any pending timer, and onStop cancels the timer and frees the
 * player.
 */
package com.zenvovo.phoneapp.ui.activities.background

import adapters.CategoriesAdapter
import app.analytics.AppUtils
import answerstyle.AnswerStyles as AnswerStyleFactory
import app.background.callbacks.AssignedContactNameMapper
import app.background.callbacks.CategoriesActivityBase
import app.background.callbacks.CategoriesRefreshTask
import app.background.callbacks.UsedContactsDialog
import app.backup.DeviceCheck
import app.backup.FeatureFlags
import app.backup.MediaSourceFactory
import app.clicks.CategoryActions
import app.config.CallScreenConfigFactory
import app.contacts.ContactsHelper
import core.AppContextHolder
import alerts.AlertDialogBuilder
import callscreen.CallScreenLayouts as ViewInflater
import app.inject.BaseActivity
import app.playback.AddBackgroundSheet
import app.playback.CategoryOptionSheet
import app.ui.binding.CategoriesBinding
import app.utils.ActivityUtils
import viewmodels.AssignedContactsViewModel

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.exoplayer2.ExoPlayer
import com.zenvovo.phoneapp.data.model.Categories

import java.util.Timer
import javax.inject.Inject

import kotlinx.coroutines.launch

import com.bumptech.glide.request.RequestOptions
import com.zenvovo.phoneapp.R

class CategoriesActivity : CategoriesActivityBase(),
    CategoryOptionSheet.ActionCallback,
    CategoryActions {
    /**
     * NONE mode skips locking, and the first read in setContentView inflates the layout.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        CategoriesBinding.inflate(layoutInflater)
    }
    private val viewModel: AssignedContactsViewModel by viewModels()
    /**
     * Set by the adapter's click callback just before the option sheet opens; the Clear and Select
     * branches of onAction do nothing while it is null.
     */
    var selectedCategory: Categories? = null
    /**
     * Position in `categories` of the next preview; startRotation wraps it to 0 past the last
     * index and increments it on every call that schedules a task.
     */
    var rotationIndex: Int = 0
    /**
     * Local copy of the observed list, cleared and refilled on each emission; the adapter receives
     * a reordered, truncated copy, never this list itself.
     */
    private val categories: ArrayList<Categories> = ArrayList()

    @Inject
    lateinit var contactsHelper: ContactsHelper
    /**
     * Holds the single pending timer; each scheduling or preview call cancels the previous one
     * first, so at most one refresh is queued.
     */
    var rotationTimer: Timer? = null
    var player: ExoPlayer? = null
    var categoriesAdapter: CategoriesAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.run {
            BaseActivity.setupToolbar(
                this@CategoriesActivity,
                toolbarLayout.toolbar,
                getString(R.string.categories_title)
            )
            addButton.setOnClickListener {
                AddBackgroundSheet(CategoryClickListener(this@CategoriesActivity))
                    .show(supportFragmentManager, null)
            }
        }
        // If the repository returns null, no observer is registered and the grid stays empty.
        viewModel.categoriesRepository.getObretiaCategories()?.observe(this) { list ->
            categories.clear()
            categories.addAll(list)
            // Every emission re-sorts the grid and restarts the preview rotation.
            updateCategories(categories)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on each resume so the preview follows the current call-screen theme.
        val categoryMediaView =
            ViewInflater.inflate(layoutInflater, callScreenTheme().layoutStyle())
        categoryMediaView.findViewById<LinearLayout>(R.id.call_actions_layout)?.let {
            AppUtils.applyStyle(it, callScreenTheme().actionsStyle())
        }
        categoryMediaView.findViewById<TextView>(R.id.caller_label)?.let {
            AppUtils.applyStyle(it, callScreenTheme().labelStyle())
        }
        binding.callScreenContainer.run {
            // Clearing first keeps repeated resumes from stacking several previews in the
            // container.
            removeAllViews()
            addView(categoryMediaView)
        }
        categoryMediaView.findViewById<ImageView>(R.id.caller_photo)?.let {
            it.background = null
            contactsHelper.loadContactPhoto(
                "",
                it,
                ActivityUtils.getDefaultAvatar(this)
            )
        }
        // On the first resume the list is usually still empty, so this returns early unless the
        // applied config type is CB_CATEGORY.
        startRotation()
        try {
            // Falls back to AS_MATERIAL_3 when no application is held.
            val answerStyle = AppContextHolder.application?.let {
                AppUtils.getPrefs(it).getString("ans_style", "AS_MATERIAL_3")
            } ?: "AS_MATERIAL_3"
            supportFragmentManager.beginTransaction().apply {
                // replace with a fixed tag swaps the answer fragment on each resume instead of
                // adding another.
                replace(binding.answerContainer.id, AnswerStyleFactory.create(answerStyle), "answer_style")
                commit()
            }
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops a queued refresh from firing while the screen is hidden; onResume schedules a new
        // one.
        rotationTimer?.cancel()
        rotationTimer = null
        releasePlayer()
    }

    /**
     * Required callback overrides; on this screen they have no effect.
     */
    override fun onDismiss() {}

    override fun onEmpty() {}

    override fun onRetry() {}

    override fun onStartLoading() {}

    override fun onStopLoading() {}

    override fun remindMe(view: View) {
    }

    // Schedules the preview of the applied category, or of the next category in turn.
    fun startRotation() {
        // Example: three categories, rotationIndex 3 and a non-category config; the index wraps to
        // 0, the first name is used, and rotationIndex ends at 1.
        val config = CallScreenConfigFactory.getConfig()
        val categoryName = if (config.getType() == "CB_CATEGORY") {
            config.getCategoryName()
        } else {
            val category = categories
            if (category.isEmpty()) {
                return
            }
            if (rotationIndex > category.lastIndex) {
                this.rotationIndex = 0
            }
            category[rotationIndex].getCategory_name()
        }
        // Incremented in the CB_CATEGORY branch too, so the index keeps moving even when the
        // applied category is previewed.
        rotationIndex += 1
        rotationTimer?.cancel()
        rotationTimer = null
        val timer = Timer()
        rotationTimer = timer
        // Runs once after 2000 ms on the Timer's own background thread, not the main thread.
        timer.schedule(CategoriesRefreshTask(this, categoryName), 2000L)
    }

    /**
     * Nested rather than inner, so it reaches the activity only through the reference it is given;
     * it opens AddCategories or AddCategoriesVideos depending on the sheet choice.
     */
    class CategoryClickListener(val activity: CategoriesActivity) :
        AddBackgroundSheet.CategoryClickListener {
        override fun onMenuClick(clicked: AddBackgroundSheet.CategoryClickEvent) {
            when (clicked) {
                is AddBackgroundSheet.CategoryClickEvent.AddImages -> {
                    Intent(
                        activity,
                        AddCategories::class.java
                    ).also { intent ->
                        activity.startActivity(intent)
                    }
                }

                is AddBackgroundSheet.CategoryClickEvent.AddVideos -> {
                    Intent(
                        activity,
                        AddCategoriesVideos::class.java
                    ).also { intent ->
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onAction(action: CategoryOptionSheet.CategoryAction) {
        when (action) {
            is CategoryOptionSheet.CategoryAction.ClearAction ->
                selectedCategory?.also { category ->
                    if (category.getCategory_owner() == "category_owner_developer") {
                        AppUtils.showToast(this, getString(R.string.builtin_category_locked))
                        return
                    }
                    // Second guard: the category currently applied in the config cannot be
                    // deleted, compared through ActivityUtils.isSameName.
                    selectedCategory?.also { selectedCategory ->
                        CallScreenConfigFactory.getConfig().getCategoryName()
                            ?.let { currentCategory ->
                                if (ActivityUtils.isSameName(
                                        currentCategory,
                                        selectedCategory.getCategory_name()
                                    )
                                ) {
                                    AppUtils.showToast(this, getString(R.string.category_in_use_toast))
                                    return
                                }
                            }
                    }
                    // Coroutine bound to the activity lifecycle; the loading indicator covers the
                    // lookup of contacts assigned to this category.
                    lifecycleScope.launch {
                        showLoading()
                        val usedContacts = viewModel.contactsRepository
                            .getCategoryUsedContacts(category.getCategory_name())
                        hideLoading()
                        var message = getString(R.string.delete_category_message)
                        // Comma-joined names of affected contacts are appended so the user sees
                        // who uses the category before confirming.
                        if (usedContacts.isNotEmpty()) {
                            message += getString(
                                R.string.category_used_by_format,
                                usedContacts.joinToString(",", transform = AssignedContactNameMapper())
                            )
                        }
                        val builder = AlertDialogBuilder(this@CategoriesActivity, R.style.AlertDialogCustom)
                        // Non-cancelable, so the dialog closes only through its buttons;
                        // UsedContactsDialog configures the builder before it is created.
                        builder.setCancelable(false)
                        UsedContactsDialog(this@CategoriesActivity, message, usedContacts).invoke(builder)
                        builder.create().show()
                    }
                }

            is CategoryOptionSheet.CategoryAction.ResetAction -> Intent(this,
                ViewCategories::class.java).putExtra("category",
                selectedCategory).also { intent -> startActivity(intent) }

            is CategoryOptionSheet.CategoryAction.SelectAction -> selectedCategory?.also { category ->
                val isLimitExceeded = if (FeatureFlags.isLimitEnabled()) {
                    // With limits enabled, the storage permission check runs before the post-trial
                    // limit check.
                    checkStoragePermission()
                    DeviceCheck.isUserLimitAfterTrial()
                } else {
                    false
                }
                if (isLimitExceeded && "" == "MEDIA_VIDEO") {
                    showMessage(R.string.video_background_locked, null)
                    return
                }
                // When the limit is reached, a message is shown and nothing is saved.
                if (isLimitExceeded) showMessage(R.string.background_limit_reached, null)
                if (!isLimitExceeded) {
                    val config = CallScreenConfigFactory.getConfig()
                    // Applying stores the category name as the config type, saves it, then
                    // re-sorts the grid so the new choice comes first.
                    config.setTypeCategory(category.getCategory_name())
                    CallScreenConfigFactory.saveConfig(
                        config,
                        false,
                        category.doesContainsVideo(),
                        true
                    )
                    // Also restarts the preview rotation through startRotation.
                    updateCategories(categories)
                    AppUtils.showToast(this, getString(R.string.category_updated))
                    trackScreen("FS_AD_CUSTOMIZATION_SCREEN")
                }
            }
        }
    }

    private fun updateCategories(categories: ArrayList<Categories>) {
        val categoryList = ArrayList<Categories>()
        categoryList.addAll(categories)
        val config = CallScreenConfigFactory.getConfig()
        if (config.getType() == "CB_CATEGORY") {
            val categoryName = config.getCategoryName()
            // indexOfFirst gives -1 when the applied name is absent, which skips the move;
            // example: [A, B, C] with C applied becomes [C, A, B].
            val selectedIndex = categoryList.indexOfFirst { category ->
                category.getCategory_name() == categoryName
            }
            // The applied category is shown first.
            if (selectedIndex >= 0 && categoryList.size > 1) {
                val selectedCategory = categoryList.get(selectedIndex)
                categoryList.removeAt(selectedIndex)
                categoryList.add(0, selectedCategory)
            }
        }
        // The grid never shows more than six cards, whatever the list size.
        val shownCategories = categoryList.take(6)
        // The first call creates the adapter and a two-column grid; later calls only replace its
        // items.
        categoriesAdapter.also {
            if (it == null) {
                categoriesAdapter = CategoriesAdapter(
                    true,
                    shownCategories,
                    this,
                    requestManager()
                ) { category: Categories ->
                    selectedCategory = category
                    CategoryOptionSheet(this).show(supportFragmentManager, null)
                }
                binding.categoriesList.run {
                    setLayoutManager(
                        GridLayoutManager(this@CategoriesActivity, 2)
                    )
                    this.adapter = categoriesAdapter
                }
            } else {
                it.setItems(shownCategories)
            }
        }
        startRotation()
    }

    /**
     * Stops rotation and frees any video before showing a center-cropped image with a placeholder
     * color and a cross-fade.
     */
    fun showImage(url: String) {
        rotationTimer?.cancel()
        rotationTimer = null
        releasePlayer()
        binding.run {
            videoContainer.visibility = View.GONE
            previewImage.visibility = View.VISIBLE
            Glide.with(this@CategoriesActivity)
                .load(url)
                .apply(RequestOptions().centerCrop().placeholder(R.color.preview_placeholder))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(previewImage)
        }
    }

    /**
     * Frees the previous player before creating the next, so only one player is held at a time.
     */
    fun playVideo(url: String) {
        releasePlayer()
        binding.run {
            previewImage.visibility = View.GONE
            videoContainer.visibility = View.VISIBLE
        }
        rotationTimer?.cancel()
        rotationTimer = null
        val player = MediaSourceFactory.createPlayer(this, url, 0.0F, null, false, 500)
        this.player = player
        binding.playerView.setPlayer(player)
    }

    /**
     * Stops then releases, and clears the field so later calls are no-ops; exceptions are only
     * printed.
     */
    private fun releasePlayer() {
        try {
            player?.stop()
            player?.release()
            player = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
