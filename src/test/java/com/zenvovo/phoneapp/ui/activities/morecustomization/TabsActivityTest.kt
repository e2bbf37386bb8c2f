package com.zenvovo.phoneapp.ui.activities.morecustomization

import adapters.SettingsAdapter
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationBarView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.launchHomeController
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.tapSetting
import models.TabItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The tabs page: a tab switched off (and its bar preview), the default tab and the label style chosen there reach the home's bar; it offers only the home's pages and names the one the home opens on. */
@RunWith(RobolectricTestRunner::class)
class TabsActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(list: RecyclerView, position: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** Picks [label] in the dialog the tabs page shows. */
    private fun choose(label: String) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == label }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        idle()
    }

    @Test
    fun theTabsChosenReachTheHomeBar() {
        val homeScreen = launchHomeController()
        val home = homeScreen.get()
        val settings = openSettings(home)
        homeScreen.pause().stop()
        tapSetting(settings, AppearanceFragment::class.java.name)
        tapSetting(settings, "tabs")
        val activity = openNext(settings, TabsActivity::class.java)

        // Contacts the default tab, then off: the row names the first shown tab, as the home opens; favourites the default tab; no labels.
        tap(activity.binding.settingsRecyclerView, 0)
        choose(activity.getString(R.string.tabs_contacts))
        tap(activity.binding.tabsRecyclerView, activity.tabAdapter.currentList.indexOfFirst { it.id == TabItem.TAB_CONTACTS })
        assertFalse(activity.prefs.loadTabs().first { it.id == TabItem.TAB_CONTACTS }.shown)
        assertNull(activity.binding.bottomNavigation.menu.findItem(TabItem.menuItemId(TabItem.TAB_CONTACTS)))
        val rows = activity.binding.settingsRecyclerView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        val row = rows.findViewHolderForAdapterPosition(0) as SettingsAdapter.SettingViewHolder
        assertEquals(activity.getString(R.string.tabs_recents), row.value.text.toString())
        tap(activity.binding.settingsRecyclerView, 0)
        choose(activity.getString(R.string.tabs_favourites))
        tap(activity.binding.settingsRecyclerView, 1)
        choose(activity.getString(R.string.tab_labels_never))

        // Back on the home, it is drawn again with them; the home the launcher opens next opens on the default tab.
        homeScreen.restart().resume()
        idle()
        assertTrue(home.isDestroyed)
        assertNull(homeScreen.get().bottomNavigation.menu.findItem(R.id.contactsFragment))
        val next = launchHome()
        idle()
        assertNull(next.bottomNavigation.menu.findItem(R.id.contactsFragment))
        assertEquals(NavigationBarView.LABEL_VISIBILITY_UNLABELED, next.bottomNavigation.labelVisibilityMode)
        assertEquals(R.id.favouritesTab, next.currentDestinationId)
        assertEquals(R.id.favouritesTab, next.bottomNavigation.selectedItemId)
    }

    @Test
    fun theTabsPageOffersOnlyTheHomesPagesAndSaysWhatItSets() {
        val home = launchHome()
        val settings = openSettings(home)
        tapSetting(settings, AppearanceFragment::class.java.name)
        tapSetting(settings, "tabs")
        val activity = openNext(settings, TabsActivity::class.java)
        val pages = listOf(R.string.tabs_recents, R.string.tabs_contacts, R.string.tabs_favourites).map { activity.getString(it) }

        // Each tab offered, and each choice of default tab, is a page of the home's.
        for (tab in activity.tabAdapter.currentList) assertTrue(home.navController.graph.findNode(TabItem.menuItemId(tab.id)) != null)
        tap(activity.binding.settingsRecyclerView, 0)
        // Nothing chosen yet, the default tab row names the page the home opens on.
        val row = activity.binding.settingsRecyclerView.findViewHolderForAdapterPosition(0) as SettingsAdapter.SettingViewHolder
        assertEquals(home.navController.currentDestination!!.label.toString(), row.value.text.toString())
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter
        assertEquals(pages, (0 until choices.count).map { choices.getItem(it).toString() })

        // The page and its labels row say what they set.
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals("Tabs", activity.binding.toolbarBinding.toolbar.title)
        tap(activity.binding.settingsRecyclerView, 1)
        assertEquals("Tab labels", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
    }
}
