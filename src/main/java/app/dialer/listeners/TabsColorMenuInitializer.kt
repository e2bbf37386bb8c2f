package app.dialer.listeners

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import com.zenvovo.phoneapp.R

/**
 * The tabs background screen's menu, shown when a background is saved: one section with "pick
 * another image" (PauseMenuItemInitializer) and "remove the background" (WaitMenuItemInitializer),
 * coloured as the dialer's options menu is: [background] (popup_menu_label) its labels, [ripple]
 * (popup_menu_icon) its icons.
 */
class TabsColorMenuInitializer(
    private val activity: TabsBackgroundActivity,
    private val ripple: Int,
    private val background: Int,
) : (MaterialPopupMenuBuilder) -> Unit {
    override fun invoke(builder: MaterialPopupMenuBuilder) {
        builder.style = R.style.popup_menu_style
        builder.section {
            item(PauseMenuItemInitializer(activity, ripple, background))
            item(WaitMenuItemInitializer(activity, ripple, background))
        }
    }
}
