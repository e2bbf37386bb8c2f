package com.zenvovo.phoneapp.ui.activities.morecustomization

import android.os.Looper
import models.TabItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Switching a tab off on the tabs page stores it and takes it out of the bottom bar. */
@RunWith(RobolectricTestRunner::class)
class TabsActivityTest {

    @Test
    fun aTabSwitchedOffIsStoredAndLeavesTheBar() {
        val activity = Robolectric.buildActivity(TabsActivity::class.java).setup().get()
        val list = activity.binding.tabsRecyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()

        val position = activity.tabAdapter.currentList.indexOfFirst { it.id == TabItem.TAB_CONTACTS }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.updateMenu()

        assertFalse(activity.prefs.loadTabs().first { it.id == TabItem.TAB_CONTACTS }.shown)
        assertNull(activity.binding.bottomNavigation.menu.findItem(TabItem.menuItemId(TabItem.TAB_CONTACTS)))
        assertEquals(3, activity.binding.bottomNavigation.menu.size())
    }
}
