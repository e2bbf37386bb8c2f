package app.dialer.listeners

import androidx.core.content.ContextCompat
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import i5.b_2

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
) : (b_2.b_3) -> Unit {

    constructor(firstColor: Int, secondColor: Int, fragment: DialerFragment) :
        this(0, firstColor, secondColor, fragment)

    constructor(activity: TabsBackgroundActivity, firstColor: Int, secondColor: Int) :
        this(1, firstColor, secondColor, activity)

    override fun invoke(menuItem: b_2.b_3) {
        // Set only by the private constructors, so 0 means DialerFragment and anything else means
        // TabsBackgroundActivity.
        when (discriminator) {
            0 -> {
                val fragment = owner as DialerFragment
                menuItem.e = firstColor
                menuItem.g = secondColor
                menuItem.d = "Add wait"
                // Variant 0 of SemicolonOrContactDetailAction appends ';'.
                menuItem.a_5 = SemicolonOrContactDetailAction(fragment, 0)
            }
            else -> {
                val activity = owner as TabsBackgroundActivity
                menuItem.d = activity.getString(2132083975)
                menuItem.f = ContextCompat.getDrawable(activity, 2131231672)
                // Colours are swapped relative to branch 0, as in PauseMenuItemInitializer.
                menuItem.g = firstColor
                // Variant 1 clears the saved tabs background, so this item shares its click class
                // with the dialer pause option.
                menuItem.a_5 = CommaInsertOrPrefsResetAction(activity, 1)
                menuItem.e = secondColor
            }
        }
    }
}
