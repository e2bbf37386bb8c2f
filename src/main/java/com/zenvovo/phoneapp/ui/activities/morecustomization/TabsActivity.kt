/*
 * A settings screen that lets the user reorder the app's tabs by dragging, shows a
 * bottom-navigation preview of the shown tabs, and lists two rows for the default tab and the
 * label style. The tabs list is loaded once from jolt_preferences and handed to tabAdapter. Each
 * drag step swaps entries in that list, saves it, broadcasts the change, and then rebuilds the
 * preview menu from the saved tabs. When FeatureFlags allows, a banner ad is created, loaded and
 * driven through the activity's pause, resume and destroy callbacks.
 */
package com.zenvovo.phoneapp.ui.activities.morecustomization

import android.content.Intent
import android.os.Bundle
import android.view.Menu

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.zenvovo.phoneapp.R

import adapters.SettingsAdapter
import adapters.TabsAdapter
import ads.AdSizeProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfigHelper
import analytics.AnalyticsEvent
import app.inject.BaseActivity
import app.ui.binding.TabsBinding
import app.backup.FeatureFlags
import app.handlers.ButtonClickHandler
import app.handlers.AdLoadFailureListener as BannerAdListener
import listeners.InsetsListener
import settings.SettingItem
import models.TabItem
import styles.TabStyles
import app.analytics.AppUtils

import java.util.Collections


class TabsActivity : BaseActivity() {

    /**
     * Stays null unless ads are enabled; onDestroy resets it so later lifecycle calls do nothing.
     */
    var adView: AdView? = null

    /**
     * Sent after every saved reorder, tagged with CU_TYPE CU_TABS, so receivers can tell a tab
     * change from other configuration updates.
     */
    fun broadcastTabsUpdated() {
        val packageUpdatedIntent = Intent("CONFIGURATION_UPDATED").apply {
            putExtra("CU_TYPE", "CU_TABS")
        }
        AppUtils.getBroadcastManager(this).sendBroadcast(packageUpdatedIntent)
    }

    /**
     * With NONE these lazies skip locking, so they must first be read from one thread; here that
     * is the UI thread in onCreate.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { TabsBinding.inflate(layoutInflater) }
    val tabAdapter by lazy(LazyThreadSafetyMode.NONE) { TabsAdapter(this, background.TabToggleCallback(this), app.callbacks4.NotesAndCategoryFunction(this, 5)) }
    val settingsAdapter by lazy(LazyThreadSafetyMode.NONE) { SettingsAdapter() }
    /**
     * The same list instance is passed to tabAdapter, and onMove reorders it in place, so the
     * adapter and the saved order stay in step.
     */
    val tabs = mutableListOf<TabItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The list is filled from the saved tabs only while it holds nothing.
        if (tabs.isEmpty()) {
            tabs.clear()
            tabs.addAll(jolt_preferences.loadTabs())
        }
        binding.run {
            setupToolbar(toolbarBinding.toolbar, getString(R.string.tabs_title))

            tabsRecyclerView.run {
                layoutManager = LinearLayoutManager(context)
                adapter = tabAdapter
                addItemDecoration(DividerItemDecoration(this@TabsActivity, DividerItemDecoration.VERTICAL))
            }
            // Reading itemTouchHelper here builds it, which turns on vertical dragging for the tab
            // rows.
            itemTouchHelper.attachToRecyclerView(tabsRecyclerView)

            settingsRecyclerView.run {
                layoutManager = LinearLayoutManager(context)
                adapter = settingsAdapter
                addItemDecoration(DividerItemDecoration(this@TabsActivity, DividerItemDecoration.VERTICAL))
            }

            bottomNavigation.setOnApplyWindowInsetsListener(InsetsListener())
            doneButton.setOnClickListener(ButtonClickHandler(this@TabsActivity, 3))

            updateTabsAdapter()
            updateMenu()
            populateSettings()

            if (FeatureFlags.shouldShowAds()) {
                // The null check makes sure only one AdView is created and added to the container.
                if (adView == null) {
                    adView = AdView(this@TabsActivity).apply {
                        // The ad unit id comes from the remote config key banner_for_some_places.
                        adUnitId = RemoteConfigHelper.getInstance().getString("banner_for_some_places")
                        adListener = BannerAdListener()
                    }
                    adViewContainer.addView(adView)

                    val adSize = AdSizeProvider.getAdSize(this@TabsActivity)
                    adView?.setAdSize(adSize)
                }

                // A failure to build or load the request is logged and reported as
                // BannerLoadingError. The container is still shown afterwards.
                try {
                    val adRequest = AdRequest.Builder().build()
                    adView?.loadAd(adRequest)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppUtils.logEvent(AnalyticsEvent("BannerLoadingError"))
                }

                AppUtils.show(adViewContainer)
            }
        }
    }

    /**
     * The ad is paused before super.onPause, resumed after super.onResume, and destroyed before
     * super.onDestroy.
     */
    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    override fun onDestroy() {
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    /**
     * Rebuilds the preview from the saved tabs rather than from the in-memory list, so it has to
     * run after saveTabs. Only tabs with shown set get an item, in saved order. The selected item
     * is set last, once its item exists.
     */
    fun updateMenu() {
        binding.bottomNavigation.run {
            labelVisibilityMode = jolt_preferences.run {
                sharedPreferences.getInt("TAB_STYLE", defaultTabStyle)
            }

            val menu = menu
            menu.clear()

            jolt_preferences.loadTabs().forEachIndexed { _, tab ->
                if (tab.shown) {
                    menu.add(Menu.NONE, TabItem.menuItemId(tab.id), Menu.NONE, getString(tab.labelRes()))
                        .setIcon(tab.iconRes())
                }
            }

            selectedItemId = jolt_preferences.selectedTabId()
        }
    }

    /**
     * Builds two rows with ids 0 and 1 and replaces the adapter's items with them.
     */
    fun populateSettings() {
        val settings = mutableListOf<SettingItem>()

        val defaultTabTitle = getString(R.string.default_tab)
        // No tab chosen yet yields null: the home opens on its keypad, and the row says so. Else
        // the tab the home opens on (a chosen tab switched off gives way to the first shown one).
        val defaultTab = if (!jolt_preferences.sharedPreferences.contains("DEFAULT_TAB")) null
            else jolt_preferences.loadTabs().find { it.id == jolt_preferences.selectedTab() }

        settings.add(
            SettingItem(
                0,
                defaultTabTitle,
                defaultTab?.let { getString(it.labelRes()) } ?: getString(R.string.tab_dialer)
            )
        )

        val tabStyleTitle = getString(R.string.labels_title)
        // The row shows the label of the style whose mode matches the stored TAB_STYLE. If the
        // stored value matches no style, the row falls back to the none string.
        val defaultTabStyle = TabStyles.all(this).find {
            it.mode == jolt_preferences.run {
                sharedPreferences.getInt("TAB_STYLE", this@run.defaultTabStyle)
            }
        }?.label ?: getString(R.string.none)

        settings.add(SettingItem(1, tabStyleTitle, defaultTabStyle))

        settingsAdapter.setItems(settings)
    }

    /**
     * Marks every tab enabled except the one whose id is 2. map is used only for this side effect,
     * and its result is dropped.
     */
    fun updateTabsAdapter() {
        tabs.map {
            it.enabled = it.id != 2
        }

        tabAdapter.setItems(tabs)
    }

    /**
     * The drag flags are UP and DOWN and the swipe flags are 0, so rows can be reordered but not
     * swiped away.
     */
    val itemTouchHelper by lazy {
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
        ) {

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // These are positions in tabAdapter at the moment this single step happens.
                var from = viewHolder.bindingAdapterPosition
                var to = target.bindingAdapterPosition
                tabAdapter.notifyItemMoved(from, to)

                AppUtils.log("Moving item from $from -> to $to")

                // Mirror the adapter move in the backing list one step at a time
                if (from < to) {
                    // For example, from 1 to 3 swaps (1,2) and then (2,3). The dragged tab ends at
                    // 3, and the tabs that were at 2 and 3 each shift up by one.
                    var i = from
                    while (i < to) {
                        Collections.swap(tabs, i, i + 1)
                        i++
                    }
                } else {
                    var i = from
                    while (i > to) {
                        Collections.swap(tabs, i, i - 1)
                        i--
                    }
                }
                // onMove fires once for each position crossed, so a long drag saves, broadcasts
                // and logs several times.
                jolt_preferences.saveTabs(tabs)
                broadcastTabsUpdated()
                AppUtils.logEvent(AnalyticsEvent("TABS_REARRANGED"))
                return true
            }

            override fun onMoved(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                fromPos: Int,
                target: RecyclerView.ViewHolder,
                toPos: Int,
                x: Int,
                y: Int
            ) {
                super.onMoved(
                    recyclerView,
                    viewHolder,
                    fromPos,
                    target,
                    toPos,
                    x,
                    y
                )
                // This runs after onMove returns true, so the menu is rebuilt from the tabs that
                // were just saved.
                updateMenu()
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // Undoes the half transparency set when the drag began.
                viewHolder.itemView.alpha = 1f
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // Dims only the row being dragged. clearView restores it when the gesture ends.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    viewHolder.itemView.alpha = 0.5f
                }
            }
        })
    }
}
