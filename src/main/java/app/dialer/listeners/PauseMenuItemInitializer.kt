package app.dialer.listeners

import androidx.core.content.ContextCompat
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import app.background.callbacks.BackgroundPageActions
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import i5.b_2

/**
 * Popup menu item setup. For the dialer it is the "pause" option, which
 * appends a comma to the number (adds a 2-second pause in dialed digits).
 *
 * The same class is reused by [TabsBackgroundActivity] for one of its
 * items, which is why this class carries an extra discriminator Int.
 */
class PauseMenuItemInitializer private constructor(
    private val discriminator: Int,
    private val firstColor: Int,
    private val secondColor: Int,
    private val owner: Any
) : (b_2.b_3) -> Unit {

    /**
     * Dialer constructor: discriminator 0, so invoke casts owner to DialerFragment.
     */
    constructor(firstColor: Int, secondColor: Int, fragment: DialerFragment) :
        this(0, firstColor, secondColor, fragment)

    constructor(activity: TabsBackgroundActivity, firstColor: Int, secondColor: Int) :
        this(1, firstColor, secondColor, activity)

    override fun invoke(menuItem: b_2.b_3) {
        // The discriminator comes only from the private constructor (0 or 1), so else always means
        // a TabsBackgroundActivity owner and each cast matches.
        when (discriminator) {
            0 -> {
                val fragment = owner as DialerFragment
                menuItem.e = firstColor
                menuItem.g = secondColor
                menuItem.d = "Add 2-sec pause"
                // Variant 0 of CommaInsertOrPrefsResetAction appends ','.
                menuItem.a_5 = CommaInsertOrPrefsResetAction(fragment, 0)
            }
            else -> {
                val activity = owner as TabsBackgroundActivity
                menuItem.d = activity.getString(2132083008)
                menuItem.f = ContextCompat.getDrawable(activity, 2131231814)
                // This branch assigns the two colours to e and g in the opposite order to branch
                // 0.
                menuItem.g = firstColor
                // Click goes to BackgroundPageActions variant 1.
                menuItem.a_5 = BackgroundPageActions(activity, 1)
                menuItem.e = secondColor
            }
        }
    }
}
