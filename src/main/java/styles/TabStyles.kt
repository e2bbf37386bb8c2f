package styles

import android.content.Context
import com.google.android.material.navigation.NavigationBarView
import com.zenvovo.phoneapp.R

/** One label style of the home screen's bottom bar: a label-visibility [mode] and its name. */
data class TabStyle(val mode: Int, val label: String)

/** The label styles offered in the tab settings, stored as their mode under "TAB_STYLE". */
object TabStyles {
    @JvmStatic
    fun all(context: Context): List<TabStyle> = listOf(
        TabStyle(NavigationBarView.LABEL_VISIBILITY_LABELED, context.getString(R.string.tab_labels_always)),
        TabStyle(NavigationBarView.LABEL_VISIBILITY_SELECTED, context.getString(R.string.tab_labels_selected)),
        TabStyle(NavigationBarView.LABEL_VISIBILITY_UNLABELED, context.getString(R.string.tab_labels_never)),
        TabStyle(NavigationBarView.LABEL_VISIBILITY_AUTO, context.getString(R.string.tab_labels_auto)),
    )
}
