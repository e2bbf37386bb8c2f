package background

import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import models.TabItem

/**
 * A tab ticked or unticked in the tab settings: the tab's shown state is stored with the others,
 * the page's bar preview drops or adds it as the home's bar does, its default tab row names the tab
 * that the home opens, and the home screen is told that its tabs changed.
 */
class TabToggleCallback(private val activity: TabsActivity) : (TabItem, Boolean) -> Unit {
    override fun invoke(tab: TabItem, shown: Boolean) {
        val tabs = activity.prefs.loadTabs()
        // At least one tab stays shown.
        if (!shown && tabs.count { it.shown && it.id != tab.id } == 0) return
        tabs.find { it.id == tab.id }?.shown = shown
        tab.shown = shown
        activity.prefs.saveTabs(tabs)
        activity.updateMenu()
        activity.populateSettings()
        activity.broadcastTabsUpdated()
    }
}
