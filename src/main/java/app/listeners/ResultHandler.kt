/*
 * Adapts one target object to purchases, activity result, failure, player listener and window
 * insets callbacks, casting target in each method. Purchase updates refresh a JoltProPackages
 * screen and then query in-app purchases again. Activity results either post a group contacts
 * change for GroupDetailFragment (kind 2) or check contacts permission for
 * AssignContactsBackground (other kinds). Insets pad a CallStatusIntro layout around the system
 * bars.
 */
package app.listeners

import android.app.Activity
import android.net.Uri
import android.view.View
import android.Manifest
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.analytics.AppUtils
import app.billing.MultiCallbackAdapter
import platform.PurchasesQuery as PurchaseQuery
import app.billingapi.PurchasesListener
import app.groups.GroupContactsUpdater
import com.google.android.exoplayer2.util.ListenerSet as ListenerRegistry
import app.ui.InsetsCompat
import app.ui.InsetsListener
import app.utils.ActivityUtils
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.perf.config.RemoteConfigManager
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import com.karumi.dexter.Dexter

class ResultHandler(private val target: Any, private val kind: Int) : ListenerRegistry.Event<Any?>, OnFailureListener,
    ActivityResultCallback<Any?>,
    PurchasesListener,
    InsetsListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>) {
        val activity = target as JoltProPackages
        activity.resetState()
        // State is reset before the activity processes the purchases, and the UI is updated before
        // a fresh in-app query whose result goes to MultiCallbackAdapter.
        activity.onPurchasesUpdated(billingResult, purchases, true)
        activity.updateUi()
        activity.billingClient.queryPurchases(PurchaseQuery.Builder().apply { productType = "inapp" }.build(), MultiCallbackAdapter(activity))
    }
    override fun onActivityResult(p1: Any?) {
        when (kind) {
            2 -> {
                val fragment = target as GroupDetailFragment
                val result = p1 as ActivityResult
                // Results other than RESULT_OK post nothing.
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent = result.data
                    // Either list is null when there is no intent or no such extra, and both are
                    // passed to GroupContactsUpdater as they are.
                    val addedContacts = intent?.getSerializableExtra("SELECTED_CONTACT") as ArrayList<*>?
                    val removedContacts = intent?.getSerializableExtra("DE_SELECTED_CONTACT") as ArrayList<*>?
                    AppUtils.postEvent(GroupContactsUpdater(addedContacts, fragment, removedContacts))
                }
            }
            else -> {
                val activity = target as AssignContactsBackground
                // The Uri, possibly null, is handled by the permission listener once READ_CONTACTS
                // is resolved.
                Dexter.withContext(activity).withPermission(Manifest.permission.READ_CONTACTS)
                    .withListener(AssignContactsBackground.ContactPermissionListener(p1 as Uri?, activity))
                    .onSameThread().check()
            }
        }
    }

    override fun onFailure(e: Exception) {
        // Passes the failure, together with the target, to a static RemoteConfigManager method.
        RemoteConfigManager.a(target as RemoteConfigManager, e)
    }

    /**
     * As a ListenerSet event, this sends the target player's error, and the !! throws if
     * playerError is null when the event runs.
     */
    override fun invoke(p1: Any) {
        (p1 as com.google.android.exoplayer2.Player.Listener).onPlayerError((target as com.google.android.exoplayer2.Player).playerError!!)
    }

    override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
        val activity = target as CallStatusIntro

        val systemBarsInsets = insets.getInsets(7)
        // Example: if dpToPx(20) gives 40 and the bottom inset is 48, the bottom padding becomes
        // 88, while the other sides keep their current padding.
        val paddingBottom = ActivityUtils.dpToPx(20, activity) + systemBarsInsets.bottom
        activity.binding.belowLayout.setPadding(
            activity.binding.belowLayout.paddingLeft,
            activity.binding.belowLayout.paddingTop,
            activity.binding.belowLayout.paddingRight,
            paddingBottom
        )

        // Top padding is 35 dp plus 15 dp plus the top inset. For example, 70 + 30 + 24 = 124 px
        // when dpToPx gives 70 and 30.
        val makerPaddingTop = ActivityUtils.dpToPx(35, activity) + systemBarsInsets.top + ActivityUtils.dpToPx(15, activity)
        activity.binding.infoLayout.setPadding(
            activity.binding.infoLayout.paddingLeft,
            makerPaddingTop,
            activity.binding.infoLayout.paddingRight,
            activity.binding.infoLayout.paddingBottom
        )

        val introViewdata = activity.binding.toolbarLayout.root
        ActivityUtils.updateMargins(introViewdata, systemBarsInsets.top, null, 61)

        // Returns CONSUMED in place of the incoming insets rather than passing those insets on.
        return InsetsCompat.CONSUMED
    }
}
