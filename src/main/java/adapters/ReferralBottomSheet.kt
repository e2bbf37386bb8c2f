package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppUtils
import app.ui.listeners2.ItemClickListener
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto

/**
 * The photo credits of a background page: one row per photographer name in [items]. A tap
 * ([ItemClickListener] kind 1) finds that photographer's photo in [photoStore] and hands
 * ("OPEN_PROFILE", photo) to [onAction], which opens the photographer's page with the referral link.
 */
class ReferralBottomSheet(
    val items: List<Any?>,
    val photoStore: PhotoStore,
    val onAction: (String, UnsplashPhoto?) -> Unit,
) : RecyclerView.Adapter<ReferralBottomSheet.ItemHolder>() {

    class ItemHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)

    /** The credited photos, looked up by photographer name (trimmed, lower case). */
    class PhotoStore(photos: List<UnsplashPhoto>) {
        private val byName: Map<String, UnsplashPhoto> =
            photos.associateBy { AppUtils.normalize(it.user.name ?: it.user.username.orEmpty()) }

        fun find(query: String): UnsplashPhoto? = byName[query]
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        val holder = ItemHolder(view)
        view.setOnClickListener(ItemClickListener(1, this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.nameView.text = items[position]?.toString().orEmpty()
    }
}
