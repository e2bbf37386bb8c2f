/*
 * Adapts one target object to several listener interfaces, casting it to the type each callback
 * needs. A picked image Uri triggers a contacts permission check on a Backgrounds activity. A
 * purchases update on a SubscriptionsActivity joins the purchases with known SKUs and builds one
 * row per purchase. A preference click opens the incoming call display setting, and as a
 * ListenerSet event it passes device info to player listeners. Each method assumes target has the
 * matching type and fails with a cast error otherwise.
 */
package app.listeners

import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.Manifest
import androidx.activity.result.ActivityResultCallback
import androidx.preference.Preference
import app.analytics.AppUtils
import app.billingapi.PurchasesListener
import app.ui.binding.ViewSwitcherBinding as ItemSubscriptionBinding
import app.emoji.EmojiPanel
import com.google.android.exoplayer2.util.ListenerSet as ListenerRegistry
import app.tasks.MultiRunnable
import app.ui.callbacks.ProductIconUpdater
import views.ViewFinder
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.JoltPurchase
import com.zenvovo.phoneapp.data.model.ProductAndSku
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.SubscriptionsActivity
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.karumi.dexter.Dexter

class ActionHandler(private val target: Any) : ListenerRegistry.Event<Any?>, Preference.OnPreferenceClickListener,
    PurchasesListener, ActivityResultCallback<Uri?>, EmojiPanel.Callback {
    constructor(handler: app.emoji.EmojiPopupController) : this(handler as Any)

    override fun onActivityResult(uri: Uri?) {
        val activity = target as Backgrounds
        // The chosen Uri, possibly null, goes to the listener, which runs once READ_CONTACTS is
        // resolved; onSameThread delivers that result on the calling thread.
        Dexter.withContext(activity)
            .withPermission(Manifest.permission.READ_CONTACTS)
            .withListener(Backgrounds.ContactPermissionListener(uri, activity))
            .onSameThread()
            .check()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>) {
        val activity = target as SubscriptionsActivity
        activity.resetState()
        // The new purchases are appended to the activity's product list, while purchaseList holds
        // the SKU details used for the lookups below.
        val purchased = activity.productList
        purchased.addAll(purchases)
        activity.resetState()
        val skus = activity.purchaseList
        AppUtils.log("All SKUS : $skus")
        AppUtils.log("All Purchases : $purchased")

        if (purchased.isNotEmpty()) {
            val fullDetails = ArrayList<ProductAndSku>()
            val gson = Gson()
            for (purchase in purchased) {
                val jsonPurchase = gson.fromJson(purchase.originalJson, JoltPurchase::class.java)
                // A purchase whose product id matches no SKU still gets a row with skuDetails
                // null, so its title falls back to the jolt_pro string.
                val skuItem = skus.find { it.productId == jsonPurchase.productId }
                fullDetails.add(ProductAndSku(jsonPurchase, skuItem))
            }
            AppUtils.log("Full Detail Size : ${fullDetails.size} And Data : $fullDetails")

            if (fullDetails.isEmpty()) {
                activity.showMessage(activity.getString(R.string.something_went_really_wrong))
                return
            }

            // One row per purchase, added to the products layout once its icon is resolved
            for (item in fullDetails) {
                val view =
                    activity.layoutInflater.inflate(R.layout.block_list_toggle_switch, null, false)
                // missingId tracks the lookup in progress. For example, if activated_date is found
                // but product_icon is not, it stays product_icon and the throw below names that
                // resource.
                var missingId = R.id.activated_date
                val dateView = ViewFinder.findChildViewById(view, R.id.activated_date) as TextView?
                if (dateView != null) {
                    missingId = R.id.product_icon
                    val iconView = ViewFinder.findChildViewById(view, R.id.product_icon) as ImageView?
                    if (iconView != null) {
                        missingId = R.id.product_title
                        val titleView = ViewFinder.findChildViewById(view, R.id.product_title) as TextView?
                        if (titleView != null) {
                            val binding = ItemSubscriptionBinding(view as LinearLayout, dateView, iconView, titleView, 1)
                            titleView.text = item.skuDetails?.title ?: activity.getString(R.string.jolt_pro)
                            dateView.text =
                                activity.getString(
                                    R.string.scheduled_activated_at,
                                    item.purchase.purchaseTime?.let { AppUtils.formatDate(it, "dd MMM yyyy") }
                                )
                            // Posting runs ProductIconUpdater on the layout's message queue after
                            // this method returns, with the item and the row binding.
                            activity.binding.productsLayout.post(
                                ProductIconUpdater(
                                    activity,
                                    item,
                                    binding
                                )
                            )
                            // Reached only when all three views exist, so the throw below is
                            // skipped.
                            continue
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            // Runs only after every row has been posted, because the loop throws before reaching
            // here if any row lacks a view.
            activity.binding.subscriptionsView.post(MultiRunnable(3, activity, fullDetails))

        } else {
            val message = activity.getString(R.string.something_went_really_wrong)
            activity.showMessage(message)
        }
    }

    /**
     * Delegates to a static helper with the SettingsFragment target, and its return value is the
     * click result.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        return SettingsFragment.openDisplayIncomingCallAs(
            target as SettingsFragment,
            preference
        )
    }

    /**
     * As a ListenerSet event, the target is the DeviceInfo sent to each registered player
     * listener.
     */
    override fun invoke(p1: Any) {
        (p1 as com.google.android.exoplayer2.Player.Listener).onDeviceInfoChanged(target as com.google.android.exoplayer2.DeviceInfo)
    }
}
