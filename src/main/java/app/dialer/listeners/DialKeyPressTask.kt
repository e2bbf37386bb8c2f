package app.dialer.listeners

import android.content.Intent
import android.view.View
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import calls.CallLogUtils
import app.utils.ActivityUtils
import utils.CollectionsUtil

/**
 * Runnable for long-press on dialer digits:
 *   - '0' long-press → replace last digit with '+'
 *   - '1' long-press, as the only digit dialed → call voicemail, or let the
 *     user pick a phone account when there is no default one
 *   - other digits, as the only digit dialed → dial the matching speed dial
 */
class DialKeyPressTask(
    private val fragment: DialerFragment,
    private val digitButton: View,
    private val digit: Char
) : Runnable {

    override fun run() {
        // '0' is checked before the single-digit test, so a long press on it swaps the last digit
        // for '+' whatever the length of the dialed input.
        if (digit == '0') {
            fragment.deleteDigit(digitButton)
            fragment.appendDigit('+', digitButton)
            return
        }
        val seriesNumber = CollectionsUtil.toDigit(digit)
        // Shortcuts fire only when exactly one digit is in the field. Otherwise the long press
        // leaves the typed digit as it is.
        if (ActivityUtils.getValue(fragment.binding.dialedNumber).length != 1) {
            return
        }
        // Single digit currently dialed — it's a speed dial shortcut
        if (seriesNumber == 1) {
            // Long-press 1 = voicemail
            fragment.viewModel.setInput("", true)
            val context = fragment.requireContext()
            val phoneAccount = CallLogUtils.getPhoneAccountManager(context)
                .getDefaultHandle(null)
            // With no default account the user picks one in the SIM picker. LambdaDispatcher case
            // 0 then calls voicemail with that choice.
            if (phoneAccount != null) {
                fragment.callVoicemail(phoneAccount)
            } else {
                fragment.activity?.let { activityContext ->
                    CallLogUtils.showSimPicker(
                        activityContext,
                        Intent(),
                        "",
                        LambdaDispatcher(fragment, 0)
                    )
                }
            }
        } else {
            // Other digits = speed dial
            val speedDial = fragment.speedDials.find { it.series == seriesNumber } ?: return
            if (!speedDial.hasANumber()) return
            fragment.viewModel.setInput("", true)
            fragment.activity?.let { activityContext ->
                CallLogUtils.startCall(activityContext, speedDial.number, null, null, 6)
            }
        }
        // Reached only after a shortcut ran. The early returns above (no matching speed dial, or
        // no number) leave both the tone and the digit in place.
        fragment.stopTone(digit)
        fragment.deleteDigit(digitButton)
    }
}
