package app.dialer.listeners

import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

/** The popup's style (a theme overlay resource), as the dialer's options popup sets it. */
var MaterialPopupMenuBuilder.menuRes: Int
    get() = style
    set(value) {
        style = value
    }

/** Adds one section to the popup, filled by [init]. */
fun MaterialPopupMenuBuilder.item(init: (MaterialPopupMenuBuilder.SectionHolder) -> Unit) = section(init)

/**
 * The dialer options popup's section: "add 2-sec pause" (a comma) and "add wait" (a semicolon) in
 * the dialled number, with the popup's label and icon colours.
 */
class PopupMenuItemListener(
    private val primaryColor: Int,
    private val accentColor: Int,
    private val fragment: DialerFragment,
) : (MaterialPopupMenuBuilder.SectionHolder) -> Unit {
    override fun invoke(section: MaterialPopupMenuBuilder.SectionHolder) {
        section.item(PauseMenuItemInitializer(primaryColor, accentColor, fragment))
        section.item(WaitMenuItemInitializer(primaryColor, accentColor, fragment))
    }
}
