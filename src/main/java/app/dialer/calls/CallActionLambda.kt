/*
 * A single function object whose type picks one of four callbacks: type 0 shows a toast after
 * contacts load, 1 fills a dialog builder, 2 hands off to SettingsFragment and any other value
 * handles a QuickFix action. The target and the argument are cast to the types the chosen branch
 * expects, so a mismatched pair throws ClassCastException. Branches that only have side effects
 * return Unit.
 */
package app.dialer.calls

import alerts.AlertDialogBuilder
import com.zenvovo.phoneapp.R
import android.content.DialogInterface
import app.analytics.AppUtils
import app.ui.callbacks.QuickFix
import biz.obretia.ctunesdialer.fragments.ContactsFragment
import com.zenvovo.phoneapp.modules.welvitro.activities.ManagedCalls
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import unnamed.AppCallbacks
import unnamed.DialogHelper
import unnamed.FunctionClickListener
import analytics.AnalyticsEvent

class CallActionLambda(val target: Any, val type: Int) : (Any?) -> Any {
    override fun invoke(obj: Any?): Any {
        when (type) {
            0 -> {
                val fragment = target as ContactsFragment
                // The argument is the load result: true shows the success message, false the error
                // one.
                val booleanValue = obj as Boolean
                if (booleanValue) {
                    // The fragment may already be detached when the result arrives; in that case
                    // no toast is shown.
                    val activity = fragment.activity
                    if (activity != null) {
                        AppUtils.showToast(activity, fragment.getString(R.string.contacts_loaded))
                    }
                } else {
                    val activity = fragment.activity
                    if (activity != null) {
                        AppUtils.showToast(activity, fragment.getString(R.string.error_contacts_load))
                    }
                }
                return Unit
            }
            1 -> {
                val context = target as ManagedCalls
                val builder = obj as AlertDialogBuilder
                builder.setMessage(context.getString(R.string.hide_provider_sheet_notice))
                // The positive button wraps a CallStateHandler built for this activity with 1.
                builder.setPositiveButton(context.getString(R.string.got_it), FunctionClickListener(CallStateHandler(context, 1)))
                val muteLabel = context.getString(R.string.mute_this_dialog)
                // The same mute label is used both to build the handler and to bind it to the
                // builder.
                val labels = AppCallbacks.createHandler(muteLabel, "getString(...)", 0)
                DialogHelper.bind(labels, builder, muteLabel)
                return Unit
            }
            2 -> return SettingsFragment.onSwipeDialogDismissed(target as SettingsFragment, obj as DialogInterface)
            else -> {
                val support = target as ContactSupport
                val i = ContactSupport.defaultInt
                val key: String? = (obj as QuickFix).key
                // The event name is built from the key, so a null key gives "FIY_ACTION_null".
                AppUtils.logEvent(AnalyticsEvent("FIY_ACTION_${key}", 1))
                if (key == "FIX_JOLT_PRO") {
                    // A connected billing client is asked for active subscriptions right away;
                    // otherwise it is connected first, with true passed along.
                    if (support.isConnected) {
                        support.queryActiveSubscriptions()
                    } else {
                        support.connectBillingClient(true)
                    }
                }
                return Unit
            }
        }
    }
}
