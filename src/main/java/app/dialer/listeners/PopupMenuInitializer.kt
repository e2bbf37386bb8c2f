/*
 * Popup menu builder function for the dialer: it applies popup_menu_style and adds one item whose
 * setup is handed to PopupMenuItemListener with the same colours and fragment.
 */
package app.dialer.listeners

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder as PopupMenuBuilder
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.R

class PopupMenuInitializer(private val primaryColor: Int, private val accentColor: Int, private val fragment: DialerFragment) : (PopupMenuBuilder) -> Unit {
    override fun invoke(builder: PopupMenuBuilder) {
        builder.menuRes = R.style.popup_menu_style

        builder.item(PopupMenuItemListener(primaryColor, accentColor, fragment))
    }


}
