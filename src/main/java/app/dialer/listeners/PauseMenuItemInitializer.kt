package app.dialer.listeners

import androidx.core.content.ContextCompat
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import app.background.callbacks.BackgroundPageActions
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.zenvovo.phoneapp.R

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
) : (MaterialPopupMenuBuilder.ItemHolder) -> Unit {

    /**
     * Dialer constructor: discriminator 0, so invoke casts owner to DialerFragment.
     */
    constructor(firstColor: Int, secondColor: Int, fragment: DialerFragment) :
        this(0, firstColor, secondColor, fragment)

    constructor(activity: TabsBackgroundActivity, firstColor: Int, secondColor: Int) :
        this(1, firstColor, secondColor, activity)

    override fun invoke(menuItem: MaterialPopupMenuBuilder.ItemHolder) {
        // The discriminator comes only from the private constructor (0 or 1), so else always means
        // a TabsBackgroundActivity owner and each cast matches.
        when (discriminator) {
            0 -> {
                val fragment = owner as DialerFragment
                menuItem.labelColor = firstColor
                menuItem.iconColor = secondColor
                menuItem.label = "Add 2-sec pause"
                // Variant 0 of CommaInsertOrPrefsResetAction appends ','.
                menuItem.callback = CommaInsertOrPrefsResetAction(fragment, 0)
            }
            else -> {
                val activity = owner as TabsBackgroundActivity
                menuItem.label = activity.getString(R.string.tabs_background_another_image)
                menuItem.iconDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_pause_tab)
                // This branch assigns the two colours to e and g in the opposite order to branch
                // 0.
                menuItem.iconColor = firstColor
                // Click goes to BackgroundPageActions variant 1.
                menuItem.callback = BackgroundPageActions(activity, 1)
                menuItem.labelColor = secondColor
            }
        }
    }
}
