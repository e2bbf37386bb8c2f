/*
 * Runnable that shows one product row on the subscriptions screen. It loads an icon chosen by the
 * SKU details' product type into the row's image view, then adds the row's container to the
 * products layout. For example, "subs" gets the renew icon, "inapp" the gift-card icon, and
 * missing details or any other type get the check icon.
 */
package app.ui.callbacks

import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.ProductAndSku
import com.zenvovo.phoneapp.ui.activities.SubscriptionsActivity
import app.ui.binding.ViewSwitcherBinding

class ProductIconUpdater(

    private val activity: SubscriptionsActivity,

    private val productSku: ProductAndSku,

    private val itemPurchase: ViewSwitcherBinding

) : Runnable {



    override fun run() {

        val skuDetails = productSku.skuDetails

        Glide.with(activity).load(

            when (skuDetails?.productType) {

                "subs" -> R.drawable.ic_outline_autorenew_24

                "inapp" -> R.drawable.ic_outline_card_giftcard_24

                else -> R.drawable.ic_outline_check_circle_24

            }

        ).into(itemPurchase.payloadA as ImageView)

        // The container must not already have a parent, or addView throws IllegalStateException,
        // so each row can be added only once.
        activity.binding.productsLayout.addView(itemPurchase.container as LinearLayout)

    }



}
