package app.dialer.listeners

import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity

/**
 * Click action for the dialer context menu "pause" option —
 * appends a comma to the number (2-sec pause).
 *
 * The same class is also reused as the "reset tabs background" click
 * action on [TabsBackgroundActivity].
 */
class CommaInsertOrPrefsResetAction(
    private val owner: Any,
    private val discriminator: Int
) : () -> Unit {

    override fun invoke() {
        // Any value other than 0 expects a TabsBackgroundActivity owner; a mismatched pair throws
        // ClassCastException.
        when (discriminator) {
            // ── 0 = dialer fragment: append "," ──
            0 -> {
                val fragment = owner as DialerFragment
                val binding = fragment.binding
                val dialpad = binding.dialpad
                fragment.appendDigit(',', dialpad)
            }
            // ── 1 = tabs background: clear the saved background and refresh ──
            else -> {
                val activity = owner as TabsBackgroundActivity
                val prefs = activity.prefsHolder.inner
                val editor = prefs.edit()
                // A null value removes the key in SharedPreferences, so readers fall back to their
                // default.
                editor.putString("tabs_background", null)
                editor.commit()
                editor.apply()
                // commit() writes synchronously, so these refreshes read the cleared value.
                activity.updateButtonText()
                activity.updateLayout()
            }
        }
    }
}
