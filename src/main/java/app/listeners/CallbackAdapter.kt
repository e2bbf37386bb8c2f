/*
 * Adapts one target object to billing, activity result, preference, player listener and Play
 * services task callbacks, casting target in each method. On the activity result path, kind 5
 * applies a picked image Uri to a BackgroundPage. Other kinds read the ringtone choice returned to
 * CustomizeCallScreen, save it to the call screen config, log analytics and show an interstitial.
 * The Task methods build a Firestore QuerySnapshot from a view snapshot or queue a topic
 * operation.
 */
package app.listeners

import android.net.Uri
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.preference.Preference
import app.ads.CustomizeAdCallback
import app.analytics.AppUtils
import app.backup.BillingManager
import app.billingapi.PurchasesCallback
import app.config.CallScreenConfigFactory
import analytics.AnalyticsEvent
import com.google.android.exoplayer2.util.ListenerSet as ListenerRegistry
import com.google.firebase.messaging.TopicOperation
import com.google.firebase.messaging.TopicsSubscriber as TopicSubscriptionQueue
import com.google.firebase.firestore.QuerySnapshot as QueryResultSnapshot
import com.google.firebase.firestore.core.ViewSnapshot as ViewSnapshotData
import analytics.EventLogger
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.background.BackgroundPage
import com.zenvovo.phoneapp.ui.fragments.CustomizeCallScreen

class CallbackAdapter(private val target: Any, private val kind: Int) : ListenerRegistry.Event<Any?>, Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Void>, OnSuccessListener<Any?>,
    Preference.OnPreferenceClickListener, ActivityResultCallback<Any?>,
    PurchasesCallback {
override fun onPurchasesReceived(billingResult: BillingResult, purchases: List<Purchase>) {
        val billingManager = target as BillingManager
        // Hands the received purchases straight to the BillingManager; the billing result is
        // ignored.
        billingManager.handlePurchases(purchases)
    }
    override fun onActivityResult(p1: Any?) {
        when (kind) {
            5 -> {
                // A null Uri applies nothing.
                val page = target as BackgroundPage
                (p1 as Uri?)?.let { page.applyPickedImage(it) }
            }
            else -> {
                val fragment = target as CustomizeCallScreen
                val intent = p1 as ActivityResult
                // Any result other than RESULT_OK leaves the config untouched.
                if (intent.resultCode == Activity.RESULT_OK) {
                    var event = ""
                    val data = intent.data
                    // Missing data or missing extras default both values to empty strings.
                    val ringType: String = data?.getStringExtra("RINGING_TYPE") ?: ""
                    val ringTonePath = data?.getStringExtra("RINGTONE_PATH") ?: ""
                    val callScreenConfig = CallScreenConfigFactory.getConfig()
                    callScreenConfig.ringingType = ringType
                    // Only audio and system ringing keep the returned path. For example,
                    // RINGING_TYPE_VIDEO or an empty type stores an empty media path.
                    if (callScreenConfig.ringingType == "RINGING_TYPE_AUDIO" || callScreenConfig.ringingType == "RINGING_TYPE_SYSTEM") {
                        callScreenConfig.ringingMediaPath = ringTonePath
                    } else {
                        callScreenConfig.ringingMediaPath = ""
                    }
                    // The config is saved, with forceSave set and isThemeConfig false, before the
                    // events are posted and the ad is shown.
                    CallScreenConfigFactory.saveConfig(callScreenConfig, forceSave = true, isThemeConfig = false)
                    AppUtils.postEvent(AnalyticsEvent("RINGTONE_UPDATED", 1))

                    // An unmatched ringing type leaves event at its initial value, and that value
                    // is logged as is.
                    when (callScreenConfig.ringingType) {
                        "RINGING_TYPE_SYSTEM" -> {
                            event = "RINGTONE_UPDATED_SYSTEM"
                        }
                        "RINGING_TYPE_AUDIO" -> {
                            event = "RINGTONE_UPDATED_AUDIO"
                        }
                        "RINGING_TYPE_VIDEO" -> {
                            event = "RINGTONE_UPDATED_VIDEO"
                        }
                    }
                    EventLogger.logEvent(event, 1)
                    // requireContext throws if the fragment is no longer attached when the result
                    // arrives.
                    fragment.googleAdManager.showInterstitial(
                        "FS_AD_CUSTOMIZATION_SCREEN",
                        fragment.requireContext(),
                        CustomizeAdCallback(fragment)
                    )
                }
            }
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Here target must be a FragmentActivity, which is passed with the preference to
        // clearCacheAction.
        return SettingsFragment.clearCacheAction(target as androidx.fragment.app.FragmentActivity, preference)
    }

    /**
     * As a ListenerSet event, this sends the target player's current available commands to each
     * listener.
     */
    override fun invoke(p1: Any) {
        (p1 as com.google.android.exoplayer2.Player.Listener).onAvailableCommandsChanged((target as com.google.android.exoplayer2.Player).availableCommands)
    }

    /**
     * Forwards the success value to target, which must be a one-argument function.
     */
    override fun onSuccess(p1: Any?) {
        (target as Function1<Any?, Any?>).invoke(p1)
    }

    /**
     * Wraps the task's ViewSnapshot in a QuerySnapshot for a new Query built from target's query
     * and firestore; task.result throws if the task did not succeed.
     */
    override fun then(task: Task<Any?>): Any? {
        return (target as com.google.firebase.firestore.Query).run {
            QueryResultSnapshot(com.google.firebase.firestore.Query(query, firestore), task.result as ViewSnapshotData, firestore)
        }
    }

    override fun then(p1: Any?): Task<Void> {
        val topic = target as String
        val queue = p1 as TopicSubscriptionQueue
        // The operation is queued before sync starts so the sync can see it, and the returned task
        // is the one from scheduling.
        val task = queue.scheduleTopicOperation(TopicOperation("U", topic))
        queue.startTopicsSyncIfNecessary()
        return task
    }

}
