package app.dialer.listeners

import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Click action for the dialer context menu "wait" option — appends
 * a semicolon to the number. Also used as an action on
 * [ContactDetailActivity].
 */
class SemicolonOrContactDetailAction(
    private val owner: Any,
    private val discriminator: Int
) : () -> Unit {

    override fun invoke() {
        // Any value other than 0 expects a ContactDetailActivity owner; a mismatched pair throws
        // ClassCastException.
        when (discriminator) {
            // ── 0 = dialer fragment: append ";" ──
            0 -> {
                val fragment = owner as DialerFragment
                val binding = fragment.binding
                val dialpad = binding.dialpad
                // Same appendDigit path as a typed digit, with the dialpad as the source view.
                fragment.appendDigit(';', dialpad)
            }
            // ── 1 = contact detail activity: show linked contacts ──
            else -> {
                val activity = owner as ContactDetailActivity
                activity.linkedContacts()
            }
        }
    }
}
