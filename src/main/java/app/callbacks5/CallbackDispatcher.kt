/*
 * Adapts one object to billing acknowledgement, preference change, activity result, listener queue
 * and database-function callbacks, storing an owner and a kind. Each callback casts the owner to
 * the type it needs, so one class serves several call sites as long as each is built with a
 * matching owner. A mismatch throws ClassCastException only when that callback fires. Only
 * onPreferenceChange reads kind.
 */
package app.callbacks5

import android.database.Cursor
import android.net.Uri
import android.Manifest
import androidx.activity.result.ActivityResultCallback
import androidx.preference.Preference
import billing.AcknowledgeListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AutoRedialSetting
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.background.BackgroundPage
import com.karumi.dexter.Dexter
import app.analytics.AppUtils
import r5.DroppedEventInfo
import w6.ListenerQueue
import java.io.Serializable

class CallbackDispatcher(
    private val owner: Any,
    private val kind: Int,
) : EventLogStore.Function<Any?, Any?>,
    ListenerQueue.Event<Any?>,
    Preference.OnPreferenceChangeListener,
    ActivityResultCallback<Any?>,
    AcknowledgeListener {
    override fun onAcknowledged(billingResult: BillingResult) {
        // Only an OK response is logged; every other response code is ignored without any output.
        if (billingResult.responseCode == BillingResponseCode.OK) {
            AppUtils.log("JoltPurchaseHelper", "Purchase was acknowledged")
        }
    }

    override fun onPreferenceChange(
        preference: Preference,
        newValue: Any?,
    ): Boolean {
        // A null newValue fails this cast and throws before either handler runs.
        val value = newValue as Serializable
        return when (kind) {
            2 -> AutoRedialSetting.onAutoRedialChanged(owner as AutoRedialSetting, preference, value)
            else -> SettingsFragment.onBubblePermissionRequested(owner as SettingsFragment, preference, value)
        }
    }

    override fun onActivityResult(result: Any?) {
        val page = owner as BackgroundPage
        val uri = result as Uri
        // Checks the contacts permission with listener callbacks on the calling thread; the
        // listener receives both the picked Uri and the page.
        Dexter
            .withContext(page)
            .withPermission(Manifest.permission.READ_CONTACTS)
            .withListener(BackgroundPage.ContactsPermissionListener(uri, page))
            .onSameThread()
            .check()
    }

    override fun invoke(listener: Any?) {
        @Suppress("UNCHECKED_CAST")
        val cues = owner as List<Nothing>
        (listener as com.google.android.exoplayer2.Player.Listener).onCues(cues)
    }

    override fun apply(t: Any?): Any? {
        val store = owner as EventLogStore
        val cursor = t as Cursor

        // From a fresh cursor's position before the first row, each row is visited once, and an
        // empty cursor makes no updates.
        while (cursor.moveToNext()) {
            val code = cursor.getInt(0)
            val eventData = cursor.getString(1)
            store.updateEventState(
                code,
                DroppedEventInfo.DropReason.MAX_RETRIES_REACHED,
                eventData,
            )
        }
        return null
    }
}
