package adapters

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails

/**
 * The products offered on the pro screen, one row each: the product's title and, for a one-time
 * product or a subscription's first offer, its formatted price.
 */
class ProductsAdapter : RecyclerView.Adapter<ProductsAdapter.Holder>() {

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    private val items = ArrayList<Any?>()

    /** The listed Play products, in list order. */
    val products: List<ProductDetails> get() = items.filterIsInstance<ProductDetails>()

    /** Replaces the listed products with [newItems]. */
    fun updateItems(newItems: List<*>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val label = TextView(parent.context)
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        label.setPadding(padding, padding, padding, padding)
        label.gravity = Gravity.CENTER_VERTICAL
        label.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        return Holder(label)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.label.text = describe(items[position])
    }

    private fun describe(item: Any?): String = when (item) {
        is ProductDetails -> {
            val price = item.oneTimePurchaseOfferDetails?.formattedPrice
                ?: item.subscriptionOfferDetails?.firstOrNull()
                    ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
            if (price != null) "${item.title} · $price" else item.title
        }
        null -> ""
        else -> item.toString()
    }
}
