package app.dialer.listeners

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity

/**
 * The tabs background screen's menu, shown when a background is saved: one section with "pick
 * another image" (PauseMenuItemInitializer) and "remove the background" (WaitMenuItemInitializer),
 * coloured as the dialer's options menu is.
 */
class TabsColorMenuInitializer(
    private val activity: TabsBackgroundActivity,
    private val ripple: Int,
    private val background: Int,
) : (MaterialPopupMenuBuilder) -> Unit {
    override fun invoke(builder: MaterialPopupMenuBuilder) {
        builder.style = 2132149361
        builder.section {
            item(PauseMenuItemInitializer(activity, background, ripple))
            item(WaitMenuItemInitializer(activity, background, ripple))
        }
    }
}
