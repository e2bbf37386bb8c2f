package tabdialogs

import androidx.appcompat.app.AlertDialog
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import models.TabItem

/**
 * Fills the "default tab" dialog of the tab settings: the shown [tabs] as single choices with
 * [selected] ticked (-1: none). A choice is stored as DEFAULT_TAB, the settings rows, the bar preview
 * and the home screen are updated, and the dialog closes.
 */
class TabItemsDialogAction(
    private val activity: TabsActivity,
    private val tabs: List<TabItem>,
    private val selected: Int,
) : (AlertDialog.Builder) -> Unit {
    override fun invoke(builder: AlertDialog.Builder) {
        val labels = tabs.map { activity.getString(it.labelRes()) }.toTypedArray<CharSequence>()
        builder.setTitle(activity.getString(R.string.default_tab))
        builder.setSingleChoiceItems(labels, selected) { dialog, which ->
            activity.joltPreference.prefs.edit().putInt("DEFAULT_TAB", tabs[which].id).apply()
            activity.populateSettings()
            activity.updateMenu()
            activity.broadcastTabsUpdated()
            dialog.dismiss()
        }
        builder.setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
    }
}
