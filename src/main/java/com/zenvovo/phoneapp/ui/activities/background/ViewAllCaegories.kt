/*
 * Shows categories in a two-column grid, with an add tile first, and handles the actions chosen in
 * the category option sheet. Each emission from the categories LiveData is cached and handed to
 * populateCategories, together with the current call-screen config. That config decides which
 * category moves up to sit right after the add tile. onAction works on selectedCategory, which
 * must hold the chosen category before an action arrives. Reset opens ViewCategories, Clear
 * confirms and then deletes, and Select saves the category into the config and re-sorts the grid
 * at once.
 */
package com.zenvovo.phoneapp.ui.activities.background

import adapters.CategoriesAdapter
import app.contacts.MultiActionHandler
import alerts.AlertDialogBuilder
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.inject.BaseActivity
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import app.ui.binding.CategoriesGridBinding as ListContainerBinding
import app.playback.CategoryOptionSheet
import kotlinx.coroutines.launch
import app.backup.DeviceCheck
import app.backup.FeatureFlags
import app.config.CallScreenConfigFactory
import strings.StringUtils
import app.analytics.AppUtils
import viewmodels.AssignedContactsViewModel

class ViewAllCaegories : BaseActivity(), CategoryOptionSheet.ActionCallback {
    private lateinit var binding: ListContainerBinding
    val viewModel: AssignedContactsViewModel by viewModels()
    /**
     * Read by onAction; when null, Clear and Select do nothing, and Reset passes null as the
     * extra.
     */
    var selectedCategory: Categories? = null
    /**
     * Null until the first emission; populateCategories builds it once and afterwards only updates
     * its list.
     */
    private var categoriesAdapter: CategoriesAdapter? = null
    /**
     * Set from the intent in onCreate before observing starts, so the adapter is built with it;
     * the adapter receives its negation.
     */
    var actAsPicker = false

    /**
     * Builds a fresh list, so the cached categories never contain the sentinel. Example: [CAT_ADD,
     * A, B, C] with the active category C moves index 3 to index 1, giving [CAT_ADD, C, A, B].
     * isPremium() and the picker flag are read only when the adapter is first created.
     */
    fun populateCategories(categories: ArrayList<Categories>, config: CallScreenConfig) {
        val cats = ArrayList<Categories>()
        cats.add(Categories(categoryType = "CAT_ADD"))
        cats.addAll(categories)
        if (config.type == "CB_CATEGORY") {
            val position =
                cats.indexOfFirst { it.category_name == config.categoryName }
            if (position >= 0 && cats.size > 1) {
                val removed = cats.removeAt(position)
                cats.add(1, removed)
            }
        }

        if (categoriesAdapter == null) {
            categoriesAdapter = CategoriesAdapter(
                !actAsPicker, cats,
                this, isPremium(), MultiActionHandler(this, 3)
            )
            binding.listView.apply {
                layoutManager = GridLayoutManager(this@ViewAllCaegories, 2)
                adapter = categoriesAdapter
            }
        } else {
            categoriesAdapter?.updateList(cats)
        }
    }

    /**
     * The last emitted list is kept here so setting a category can re-sort it without waiting for another
     * emission.
     */
    val categories = ArrayList<Categories>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ListContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing intent or missing extra both default to false.
        actAsPicker = intent?.getBooleanExtra("ACT_AS_PICKER", false) ?: false
        setupToolbar(
            binding.includedItem.toolbar,
            getString(
                if (actAsPicker) R.string.ACT_CTUNE_SLCTR
                else R.string.CATEGORIES_TEXT_LIST_HEADING
            )
        )

        // Each emission reads the current config, so the active category keeps its place right
        // after the add tile.
        viewModel.categoriesRepository.obretiaCategories?.observe(this) {
            categories.clear()
            categories.addAll(it)
            populateCategories(categories, CallScreenConfigFactory.create())
        }

    }

    override fun onAction(action: CategoryOptionSheet.CategoryAction) {
        when (action) {
            is CategoryOptionSheet.CategoryAction.ResetAction -> {
                startActivity(
                    Intent(this, ViewCategories::class.java).putExtra(
                        "category",
                        selectedCategory
                    )
                )
            }

            is CategoryOptionSheet.CategoryAction.ClearAction -> {
                val category = selectedCategory ?: return

                when {
                    // Developer-owned categories are refused before any other check.
                    category.category_owner == "category_owner_developer" -> {
                        AppUtils.showToast(this, getString(R.string.UNABLE_TO_REMOVE_PROMOTIONAL))
                    }

                    // Refuses the category whose name matches the config's categoryName, whatever
                    // the config type is.
                    selectedCategory?.let {
                        StringUtils.isSameText(
                            CallScreenConfigFactory.create().categoryName,
                            it.category_name
                        )
                    } == true -> {
                        AppUtils.showToast(this, getString(R.string.CATEGORY_ALREADY_SET))
                    }

                    else -> {
                        // Runs in lifecycleScope, so the coroutine is cancelled if the activity is
                        // destroyed; progress is shown only around the repository lookup.
                        lifecycleScope.launch {
                            indefiniteProgress()

                            val contacts =
                                viewModel.repository.getCategoryUsedContacts(category.category_name)

                            cancelProgress()

                            // With contacts ["A", "B"], the appended list reads "A,B".
                            var message = getString(R.string.MSG_CATEGORY_REMOVE_CHECK)

                            if (contacts.isNotEmpty()) {
                                // Append the contact list to the message if not empty
                                message += getString(
                                    R.string.CONTACTS_LIST_MSG,
                                    contacts.joinToString(",") { it }
                                )
                            }

                            // OK reads selectedCategory again at click time and deletes it along
                            // with the contacts found; Cancel does nothing.
                            val setupDialog: (AlertDialogBuilder) -> Unit = { builder ->
                                builder.setMessage(message)
                                builder.setPositiveButton(android.R.string.ok) { _, _ ->
                                    selectedCategory?.let { viewModel.deleteCategory(it, contacts) }
                                }
                                builder.setNegativeButton(android.R.string.cancel, null)
                            }
                            val builder = AlertDialogBuilder(this@ViewAllCaegories, R.style.AlertDialogCustom)
                            // Not cancelable, so the user has to press OK or Cancel.
                            builder.setCancelable(false)
                            setupDialog(builder)
                            builder.create().show()
                        }
                    }
                }
            }

            is CategoryOptionSheet.CategoryAction.SelectAction -> {
                selectedCategory?.let { category ->
                    var restricted = false
                    // The trial limit is checked only when the feature flag is on, after
                    // refreshing the premium state.
                    if (FeatureFlags.isEnabled()) {
                        refreshPremiumState()
                        restricted = DeviceCheck.isUserLimitAfterTrial()
                    }
                    // The media type is always empty here, so the video restriction never matches
                    if (restricted && "" == "MEDIA_VIDEO") {
                        showTooltip(R.string.VIDEOS_NOT_ALLOWED_IN_BACKUP, null)
                        return
                    }
                    // A restricted user gets a tooltip and nothing is saved.
                    if (restricted) {
                        showTooltip(R.string.CUSTOM_BACKGROUND_RESTRICTED, null)
                        return
                    }

                    //Setup Config For Category
                    val config = CallScreenConfigFactory.create()
                    // The chosen name is stored as typeCategory; saveConfig also receives whether
                    // the category contains video.
                    config.typeCategory = category.category_name
                    CallScreenConfigFactory.saveConfig(
                        config, false, category.doesContainsVideo(), true
                    )

                    // If the saved config's type reads CB_CATEGORY, the chosen category moves to
                    // index 1 right away.
                    populateCategories(categories, config)

                    AppUtils.showToast(
                        this@ViewAllCaegories, getString(R.string.MESSAGE_CATEGORY_CLEARED)
                    )
                    showFullScreenAd("FS_AD_CUSTOMIZATION_SCREEN")
                    // Runs in the view model's scope, so this call is cancelled only when the
                    // ViewModel is cleared, not when the activity is.
                    viewModel.viewModelScope.launch {
                        viewModel.selectCategory(category)
                    }
                }
            }
        }
    }

}
