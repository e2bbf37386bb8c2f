/*
 * Routes view clicks to one of five actions chosen by kind, casting owner to the screen that kind
 * belongs to. Kind 0 swaps the dialer screen for DialerActivityv2, kind 1 forwards the click to
 * the incoming call listener, and kind 2 starts call status sign-in. Kind 3 opens the category
 * picker, and every other kind closes an action sheet with a failure result.
 */
package app.dialer.handlers

import android.app.Application
import android.content.Intent
import android.view.View
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import core.AppContextHolder
import app.incall2.IncomingCallFragment
import appinit.AppInitListeners
import app.playback.ActionBottomSheet
import app.playback.ContactSetupDialog
import app.playback.InfoSheet
import app.utils.ActivityUtils
import app.utils.PhoneNumberUtils
import biz.obretia.callingtunes.modules.dialer.activities.OnlyDialerActivity
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.verification.SmsVerification
import com.zenvovo.phoneapp.modules.verification.SmsVerificationFirebase
import com.zenvovo.phoneapp.ui.activities.background.ViewAllCaegories
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.functions.Function1

class ClickActionListener(
    val owner: Any,
    val kind: Int,
) : View.OnClickListener {

    /**
     * If the owner is not of the type the kind expects, the cast fails with ClassCastException.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = owner as OnlyDialerActivity
                val initialFlag = OnlyDialerActivity.initialFlag
                activity.startActivity(Intent(activity, DialerActivityv2::class.java))
                // Finishing here takes the current activity off the back stack, so pressing back
                // does not return to it.
                activity.finish()
            }
            1 -> {
                val incomingFragment = owner as IncomingCallFragment
                val defaultState = IncomingCallFragment.defaultState
                // When no call listener is set, the click does nothing.
                incomingFragment.callListener?.onActionClicked()
            }
            2 -> {
                val intro = owner as CallStatusIntro
                val introFlags = CallStatusIntro.introFlags
                // When the pro gate is on, users without a purchase get the pro dialog instead of sign-in
                if (ActivityUtils.featureFlags().isEnabled("call_status_pro")) {
                    val initQueue: ConcurrentLinkedQueue<Function1<Application, Unit>> = AppInitListeners.queue
                    val application = AppContextHolder.application
                    // A missing application and an unset preference both give an empty string,
                    // which the check below treats as not purchased.
                    val string = application?.let { AppUtils.prefs(it).getString("is_user_purchased", "") } ?: ""
                    if (string.length <= 0) {
                        val defaultArg = InfoSheet.DEFAULT_ARG
                        val string1 = intro.getString(R.string.call_status_pro)
                        InfoSheet.InfoSheetFactory.newInstance(string1, "")
                            .show(intro.supportFragmentManager, "getProDialog")
                    } else {
                        // The sign-in path logs the start event, then picks either the legacy SMS
                        // screen or the Firebase one. This branch and the branch with the gate off
                        // run the same steps.
                        AppUtils.logEvent(AnalyticsEvent("CS_SIGN_IN_START", 1))
                        val useLegacy = PhoneNumberUtils.usesLegacyVerification(intro)
                        val launcher = intro.smsLauncher
                        if (useLegacy) {
                            launcher.launch(Intent(intro, SmsVerification::class.java))
                        } else {
                            launcher.launch(Intent(intro, SmsVerificationFirebase::class.java))
                        }
                    }
                } else {
                    AppUtils.logEvent(AnalyticsEvent("CS_SIGN_IN_START", 1))
                    val useLegacy = PhoneNumberUtils.usesLegacyVerification(intro)
                    val launcher = intro.smsLauncher
                    if (useLegacy) {
                        launcher.launch(Intent(intro, SmsVerification::class.java))
                    } else {
                        launcher.launch(Intent(intro, SmsVerificationFirebase::class.java))
                    }
                }
            }
            3 -> {
                val setupDialog = owner as ContactSetupDialog
                val requestFlags = ContactSetupDialog.requestFlags
                val intent = Intent(setupDialog.requireActivity(), ViewAllCaegories::class.java)
                // The extra asks the categories screen to act as a picker, and its result comes
                // back through pickerLauncher.
                intent.putExtra("ACT_AS_PICKER", true)
                setupDialog.pickerLauncher.launch(intent)
            }
            else -> {
                val sheet = owner as ActionBottomSheet
                val initialState = ActionBottomSheet.INITIAL_STATE
                // The sheet is dismissed first, and then any set resultListener receives a Failure
                // outcome. With no listener, only the dismiss happens.
                sheet.dismissSheet()
                val listener = sheet.resultListener
                listener?.onResult(ActionBottomSheet.Outcome.Failure())
            }
        }
    }
}
