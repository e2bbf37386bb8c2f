/*
 * Adds the in-call menu items to one section in display order: route, hold, merge, swap. Each item
 * gets the same activity and simIndex, so reordering these calls reorders the menu.
 */
package app.incall.menu

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

class CallMenuSection(private val activity: MainCallActivity, private val simIndex: Int) :
    Function1<MaterialPopupMenuBuilder.SectionHolder, Unit> {
    override fun invoke(p1: MaterialPopupMenuBuilder.SectionHolder) {
        p1.apply {
            item(CallMenuItemRoute(activity, simIndex))
            item(CallMenuItemHold(activity, simIndex))
            item(CallMenuItemMerge(activity, simIndex))
            item(CallMenuItemSwap(activity, simIndex))
        }
    }
}
