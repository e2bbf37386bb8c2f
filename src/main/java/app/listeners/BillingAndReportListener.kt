/*
 * Adapts one object to several unrelated callback interfaces from billing, preferences, the media
 * player and crash reporting. Each callback casts target to the type it needs, so an instance only
 * works for the callback it was built for, and a mismatched target throws ClassCastException. Only
 * invoke reads kind, to choose a branch.
 */
package app.listeners

import android.util.Log
import androidx.preference.Preference
import app.callbacks2.PurchasesListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AutoRedialSetting
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.SubscriptionsActivity
import java.io.Serializable

class BillingAndReportListener(val target: Any, val kind: Int) :
    com.google.android.exoplayer2.util.ListenerSet.Event<Any?>, Continuation<Any?, Any?>, Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener, com.android.billingclient.api.ProductDetailsResponseListener {

    override fun onProductDetailsResponse(billingResult: com.android.billingclient.api.BillingResult, result: com.android.billingclient.api.QueryProductDetailsResult) {
        // Loading is dismissed and the subscription results are added to purchaseList before
        // queryBillingProducts runs. Then a second query for the active in-app products is sent,
        // and its answer goes to PurchasesListener.
        val activity = target as SubscriptionsActivity
        activity.dismissLoading()
        activity.purchaseList.addAll(result.productDetailsList)
        activity.queryBillingProducts()
        val builder = com.android.billingclient.api.QueryProductDetailsParams.newBuilder()
        builder.setProductList(activity.joltRemoteConfig.getActiveInAppProducts())
        val params = builder.build()
        activity.billingClient.queryProductDetailsAsync(params, PurchasesListener(activity))
    }

    override fun onPreferenceChange(preference: Preference, serializable: Any): Boolean {
        val setting = target as AutoRedialSetting
        return setting.onStopAfterChanged(preference, serializable)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = target as SettingsFragment
        return fragment.openCallWaitingSound(preference)
    }

    override fun invoke(listener: Any) {
        when (kind) {
            // ListenerSet calls invoke once per registered listener, and this branch pushes the
            // player's current media metadata to each one.
            0 -> {
                val source = target as com.google.android.exoplayer2.Player
                val playerListener = listener as com.google.android.exoplayer2.Player.Listener
                playerListener.onMediaMetadataChanged(source.mediaMetadata)
            }

            else -> {
                listener as com.google.android.exoplayer2.analytics.AnalyticsListener
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // The cast's result is not stored; the cast only throws when target is of another type.
        target as com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
        // Returns true once the report is enqueued, even when deleting its file fails, since that
        // case only logs a warning. A failed task returns false after logging its exception.
        return if (task.isSuccessful) {
            val report = task.result as com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
            com.google.firebase.crashlytics.internal.Logger.getLogger().d("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
            val reportFile = report.reportFile
            if (reportFile.delete()) {
                com.google.firebase.crashlytics.internal.Logger.getLogger().d("Deleted report file: " + reportFile.path)
            } else {
                com.google.firebase.crashlytics.internal.Logger.getLogger().w("Crashlytics could not delete report file: " + reportFile.path, null)
            }
            true
        } else {
            Log.w(
                "FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                task.exception
            )
            false
        }
    }
}
