/*
 * Sets up one popup-menu item, and the public constructors fix the discriminator, so each owner
 * type always gets its own branch. For the dialer, the item appends ';' through
 * SemicolonOrContactDetailAction. For the tabs-background screen, it uses a resource label and
 * icon, and its action clears the saved background through CommaInsertOrPrefsResetAction with
 * discriminator 1.
 */
package app.dialer.listeners

import androidx.core.content.ContextCompat
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.R

/**
 * Popup menu item setup. For the dialer it is the "wait" option, which
 * appends a semicolon to the number.
 *
 * The same class is reused by [TabsBackgroundActivity] for its
 * reset item.
 */
class WaitMenuItemInitializer private constructor(
    private val discriminator: Int,
    private val firstColor: Int,
    private val secondColor: Int,
    private val owner: Any
) : (MaterialPopupMenuBuilder.ItemHolder) -> Unit {

    /**
     * The two constructors differ in parameter order and owner type, so the call site's argument
     * types choose the branch.
     */
    constructor(firstColor: Int, secondColor: Int, fragment: DialerFragment) :
        this(0, firstColor, secondColor, fragment)

    constructor(activity: TabsBackgroundActivity, firstColor: Int, secondColor: Int) :
        this(1, firstColor, secondColor, activity)

    override fun invoke(menuItem: MaterialPopupMenuBuilder.ItemHolder) {
        when (discriminator) {
            0 -> {
                val fragment = owner as DialerFragment
                menuItem.labelColor = firstColor
                menuItem.iconColor = secondColor
                menuItem.label = "Add wait"
                menuItem.callback = SemicolonOrContactDetailAction(fragment, 0)
            }
            else -> {
                val activity = owner as TabsBackgroundActivity
                menuItem.label = activity.getString(R.string.action_remove)
                menuItem.iconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_stop)
                // The colour roles swap between branches: here firstColor tints the icon and
                // secondColor the label, while branch 0 uses firstColor for the label and
                // secondColor for the icon.
                menuItem.iconColor = firstColor
                menuItem.callback = CommaInsertOrPrefsResetAction(activity, 1)
                menuItem.labelColor = secondColor
            }
        }
    }
}
