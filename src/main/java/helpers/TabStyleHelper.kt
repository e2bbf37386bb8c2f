package helpers

import android.content.Context
import styles.TabStyles

/** One label style of the bottom bar as the style dialog lists it: [id] is the stored TAB_STYLE. */
data class TabStyleOption(val id: Int, val label: String)

/** The bottom bar's label styles ([TabStyles]) for the tab settings' style dialog. */
object TabStyleHelper {
    @JvmStatic
    fun getTabStyles(context: Context): List<TabStyleOption> =
        TabStyles.all(context).map { TabStyleOption(it.mode, it.label) }
}
