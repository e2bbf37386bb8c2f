package tabdialogs

import androidx.appcompat.app.AlertDialog
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import helpers.TabStyleOption

/**
 * Fills the "labels" dialog of the tab settings: the label [styles] as single choices with
 * [selected] ticked (-1: none). A choice is stored as TAB_STYLE, the settings rows and the home
 * screen are updated, and the dialog closes.
 */
class TabStyleDialogAction(
    private val activity: TabsActivity,
    private val styles: List<TabStyleOption>,
    private val selected: Int,
) : (AlertDialog.Builder) -> Unit {
    override fun invoke(builder: AlertDialog.Builder) {
        val labels = styles.map { it.label }.toTypedArray<CharSequence>()
        builder.setTitle(activity.getString(R.string.labels_title))
        builder.setSingleChoiceItems(labels, selected) { dialog, which ->
            activity.joltPreference.prefs.edit().putInt("TAB_STYLE", styles[which].id).apply()
            activity.populateSettings()
            activity.broadcastTabsUpdated()
            dialog.dismiss()
        }
        builder.setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
    }
}
