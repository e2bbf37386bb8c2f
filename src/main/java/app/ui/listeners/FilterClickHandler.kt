/*
 * Works like ClickHandler: a click listener that runs one of several actions, picked by kind,
 * against a target cast to the type that kind expects. Kinds 0 to 3 have their own branches, and
 * any other kind treats target as a FeedbackSheet. For kind 1 on the recent-logs destination, a
 * filter action fills in a non-cancelable dialog builder before the dialog is created and shown.
 */
package app.ui.listeners

import android.view.View
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.getCallFilters
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.DisplayIncomingCallAsActivity
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer
import app.handlers.CallFilterDialogAction
import app.handlers.LazyActionRunner
import alerts.AlertDialogBuilder
import analytics.AnalyticsEvent
import app.contacts.ContactPickerDialog
import app.playback.FeedbackSheet
import app.analytics.AppUtils

/** Click listener whose action is chosen by [kind]. */
class FilterClickHandler(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            // This is the secondary-click twin of ClickHandler kind 0; a null clickListener makes
            // the click do nothing.
            0 -> {
                (target as JoltRemoteConfig).let { jr ->
                    jr.clickListener?.onSecondaryClick()
                }
            }
            // Kind 1 branches on the activity's current navigation destination: on
            // recentLogsFragment it shows the call-filter dialog, and on any other destination it
            // builds a ContactPickerDialog.
            1 -> {
                (target as DialerActivityv2).let { activity ->
                    when (activity.currentDestinationId) {
                        R.id.recentLogsFragment -> {
                            // Each filter's title resource is turned into a string by map, which
                            // keeps the order, so dialog item i matches callFilters[i].
                            val callFilters = getCallFilters()
                            val action = CallFilterDialogAction(
                                activity,
                                callFilters.map {
                                    activity.getString(it.title)
                                }.toTypedArray(),
                                callFilters
                            )
                            val builder = AlertDialogBuilder(activity, R.style.AlertDialogCustom)
                            // The builder's params are marked not cancelable before the action
                            // fills them in.
                            builder.params.cancelable = false
                            // The action configures the builder first, and only after that is the
                            // dialog created and shown.
                            action.invoke(builder)
                            builder.create().show()
                        }
                        else -> {
                            val preference = activity.getPreference()
                            // The dialog gets the activity's preference, its contactsHelper and
                            // LazyActionRunner(activity, 0) as its callback.
                            ContactPickerDialog(
                                activity,
                                preference,
                                activity.contactsHelper,
                                LazyActionRunner(activity, 0)
                            )
                        }
                    }
                }
            }
            // This is the full-screen counterpart of ClickHandler kind 5, which sets
            // "DISPLAY_BANNER".
            2 -> {
                (target as DisplayIncomingCallAsActivity).let { activity ->
                    activity.setCallStyle("DISPLAY_FULL_SCREEN")
                }
            }
            // Kind 3 calls finishTrimming on the video trimmer activity.
            3 -> {
                (target as ActVideoTrimmer).let { activity ->
                    activity.finishTrimming()
                }
            }
            else -> {
                (target as FeedbackSheet).let { ui ->
                    AppUtils.sendEvent(AnalyticsEvent("MEH_EMOJI_3", 1))
                    // Any kind other than 0 to 3 reaches this branch, so target must be a
                    // FeedbackSheet.
                    ui.showSadState()
                }
            }
        }
    }
}
