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

/**
 * kind only selects the invoke branch; the other overrides ignore it.
 */
class BillingAndReportListener(val target: Any, val kind: Int) :
    w6.m_2.a_2, Continuation<Any?, Any?>, Preference.d_2,
    Preference.e_2, R2.m_2 {

    override fun b(billingResult: com.android.billingclient.api.a_2, result: R2.q_2) {
        val activity = target as SubscriptionsActivity
        activity.dismissLoading()
        // Purchases are appended, so entries from earlier calls stay in purchaseList.
        activity.purchaseList.addAll(result.a)
        // Products are queried first, then the remote-config in-app list below, which is handled
        // by PurchasesListener.
        activity.queryBillingProducts()
        val builder = R2.p_2.a_2()
        builder.b(activity.joltRemoteConfig.getActiveInAppProducts())
        val params = builder.a()
        activity.billingClient.d(params, PurchasesListener(activity))
    }

    override fun d(preference: Preference, serializable: Serializable): Boolean {
        val setting = target as AutoRedialSetting
        return setting.onStopAfterChanged(preference, serializable)
    }

    override fun f(preference: Preference): Boolean {
        val fragment = target as SettingsFragment
        return fragment.openCallWaitingSound(preference)
    }

    override fun invoke(listener: Any?) {
        when (kind) {
            0 -> {
                val source = target as com.google.android.exoplayer2.k_2.b_2
                val playerListener = listener as com.google.android.exoplayer2.w_2.c_2
                playerListener.O(source.`this$0`.O)
            }

            else -> {
                listener as A5.b_2
            }
        }
    }

    /**
     * Returns true once the report is enqueued, even when its file cannot be deleted. Returns
     * false on failure, and the file is kept.
     */
    override fun then(task: Task<Any?>): Any? {
        // This only checks the target type; target is not used after it.
        target as N8.V_2
        return if (task.isSuccessful) {
            val report = task.result as N8.A_2
            K8.f_2.a.b("Crashlytics report successfully enqueued to DataTransport: " + report.c())
            val reportFile = report.b()
            if (reportFile.delete()) {
                K8.f_2.a.b("Deleted report file: " + reportFile.path)
            } else {
                K8.f_2.a.d("Crashlytics could not delete report file: " + reportFile.path, null)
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
