package com.zenvovo.phoneapp.ui.activities.morecustomization

import adapters.SettingsAdapter
import adapters.TabsAdapter
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationBarView
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The tabs page: a tab switched off (and its bar preview), the tabs' order, the default tab and the label style chosen there reach the home's bar; it offers only the home's pages and names the one the home opens on. */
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

    /** The tabs page, through Settings and Appearance, with the home behind it stopped. */
    private fun openTabsPage(homeScreen: ActivityController<DialerActivityv2>): TabsActivity {
        val settings = openSettings(homeScreen.get())
        homeScreen.pause().stop()
        tapSetting(settings, AppearanceFragment::class.java.name)
        tapSetting(settings, "tabs")
        return openNext(settings, TabsActivity::class.java)
    }

    /** Drags the row at [from] by a long press on its icon up to [to], a row at a time, as a finger does. */
    private fun dragUp(list: RecyclerView, from: Int, to: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val holder = list.findViewHolderForAdapterPosition(from) as TabsAdapter.TabViewHolder
        val height = holder.itemView.height
        val startY = holder.itemView.top + height / 2f
        fun touch(action: Int, y: Float) = SystemClock.uptimeMillis().let { list.dispatchTouchEvent(MotionEvent.obtain(it, it, action, 10f, y, 0)) }
        touch(MotionEvent.ACTION_DOWN, startY)
        holder.binding.icon.performLongClick()
        touch(MotionEvent.ACTION_MOVE, startY - 1)
        for (row in 1..from - to) {
            touch(MotionEvent.ACTION_MOVE, startY - height * (row + 0.2f))
            list.layout(0, 0, 1080, 1920)
        }
        touch(MotionEvent.ACTION_UP, startY - height * (from - to + 0.2f))
        idle()
    }

    private fun titles(bar: NavigationBarView) = (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() }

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
        val activity = openTabsPage(homeScreen)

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
    fun theTabsDraggedOnThePageKeepTheirOrderOnTheHomeBar() {
        val homeScreen = launchHomeController()
        val keypad = homeScreen.get().getString(R.string.tab_dialer)
        val (recents, contacts, favourites) = listOf(R.string.tabs_recents, R.string.tabs_contacts, R.string.tabs_favourites).map { homeScreen.get().getString(it) }
        assertEquals(listOf(keypad, recents, contacts, favourites), titles(homeScreen.get().bottomNavigation))
        val activity = openTabsPage(homeScreen)

        // Favourites dragged by its icon to the top, then Contacts below it: the list, its preview and the stored order follow.
        dragUp(activity.binding.tabsRecyclerView, 2, 0)
        dragUp(activity.binding.tabsRecyclerView, 2, 1)
        val order = listOf(TabItem.TAB_FAVOURITES, TabItem.TAB_CONTACTS, TabItem.TAB_RECENTS)
        assertEquals(order, activity.tabAdapter.currentList.map { it.id })
        assertEquals(order, activity.prefs.loadTabs().map { it.id })
        assertEquals(listOf(favourites, contacts, recents), titles(activity.binding.bottomNavigation))

        // A tap on the dragged Favourites row (locked on) switches no other tab off.
        tap(activity.binding.tabsRecyclerView, 0)
        assertTrue(activity.prefs.loadTabs().all { it.shown })
        assertEquals(3, activity.binding.bottomNavigation.menu.size())

        // The open home, drawn again, and the next one the launcher opens show the keypad, then the tabs in that order.
        homeScreen.restart().resume()
        idle()
        assertEquals(listOf(keypad, favourites, contacts, recents), titles(homeScreen.get().bottomNavigation))
        assertEquals(listOf(keypad, favourites, contacts, recents), titles(launchHome().bottomNavigation))
    }

    @Test
    fun theOpenHomeLeavesATabSwitchedOffForTheDefaultTabThePreviewLights() {
        val homeScreen = launchHomeController()
        homeScreen.get().findViewById<View>(R.id.contactsFragment).performClick()
        idle()
        assertEquals(R.id.contactsFragment, homeScreen.get().currentDestinationId)
        val activity = openTabsPage(homeScreen)

        // Favourites picked as the default tab lights it in the preview at once; then Contacts is switched off.
        tap(activity.binding.settingsRecyclerView, 0)
        choose(activity.getString(R.string.tabs_favourites))
        assertEquals(R.id.favouritesTab, activity.binding.bottomNavigation.selectedItemId)
        tap(activity.binding.tabsRecyclerView, activity.tabAdapter.currentList.indexOfFirst { it.id == TabItem.TAB_CONTACTS })

        // Back on the home, drawn again, it shows Favourites in place of the contacts page.
        homeScreen.restart().resume()
        idle()
        val home = homeScreen.get()
        assertEquals(R.id.favouritesTab, home.currentDestinationId)
        assertEquals(R.id.favouritesTab, home.bottomNavigation.selectedItemId)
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
