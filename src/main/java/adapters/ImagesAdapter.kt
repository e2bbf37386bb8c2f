package adapters

import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.backup.PexelsDetailsController
import app.backup.UnsplashDetailsHelper
import app.pexels.PexelVideo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AppAd
import utils.getFullPath

/**
 * The grid of a category's images and videos ([items]: paths or urls). A tap reports
 * [Event.ImageClicked]; a long tap, or a tap in [selectionMode], toggles the item in
 * [selectedItems]. Web images show their Unsplash author, web videos Pexels, and tapping that credit
 * opens the source page through [openUnsplash] / [openPexels].
 */
class ImagesAdapter(
    private val context: Context,
    var items: ArrayList<String>,
    private val listener: Listener,
    private val openUnsplash: (String, UnsplashPhoto?) -> Unit,
    private val openPexels: (String, PexelVideo?) -> Unit,
    private val unsplashDetails: UnsplashDetailsHelper?,
    private val pexelsDetails: PexelsDetailsController?,
) : RecyclerView.Adapter<ImagesAdapter.ViewHolder>() {

    interface Listener {
        fun onGridEvent(event: Event)
    }

    sealed class Event {
        class ImageClicked(val position: Int) : Event()
        class ToggleSelection(val position: Int) : Event()
    }

    /** Selected positions (only true entries are kept). */
    val selectedItems = SparseBooleanArray()
    var selectionMode = false

    /** The reader of Unsplash links (the screen's, or a fresh one on the same store). */
    val unsplashParser: UnsplashDetailsHelper get() = unsplashDetails ?: UnsplashDetailsHelper(context)

    /** The reader of Pexels links (the screen's, or a fresh one on the same store). */
    val pexelsParser: PexelsDetailsController get() = pexelsDetails ?: PexelsDetailsController(context)

    /** Opens an Unsplash page for a photo (an action name and the photo). */
    val onUnsplashAction: (String, UnsplashPhoto?) -> Unit get() = openUnsplash

    /** Opens a Pexels page for a video (an action name and the video). */
    val onPexelsAction: (String, PexelVideo?) -> Unit get() = openPexels

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /** The row's position in this adapter (NO_POSITION while it is being removed). */
        fun bindingPosition(): Int = bindingAdapterPosition

        val image: ImageView = view.findViewById(R.id.category_image)
        val credit: TextView = view.findViewById(R.id.category_image_credit)
        val check: ImageView = view.findViewById(R.id.category_image_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_image, parent, false))
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            listener.onGridEvent(if (selectionMode) Event.ToggleSelection(position) else Event.ImageClicked(position))
        }
        holder.itemView.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener.onGridEvent(Event.ToggleSelection(position))
            true
        }
        return holder
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position].trim()
        Glide.with(context)
            .load(item.getFullPath())
            .apply(RequestOptions().centerCrop().placeholder(R.color.preview_placeholder))
            .into(holder.image)
        val selected = selectedItems[position, false]
        holder.check.visibility = if (selectionMode) View.VISIBLE else View.GONE
        holder.check.setImageResource(
            if (selected) android.R.drawable.checkbox_on_background else android.R.drawable.checkbox_off_background
        )
        holder.itemView.alpha = if (selectionMode && !selected) 0.7f else 1f
        bindCredit(holder, item)
    }

    private fun bindCredit(holder: ViewHolder, item: String) {
        holder.credit.visibility = View.GONE
        holder.credit.setOnClickListener(null)
        if (!item.startsWith("http")) return
        val video = pexelsDetails?.parse(item)
        if (video != null) {
            holder.credit.text = context.getString(R.string.video_by)
            holder.credit.visibility = View.VISIBLE
            holder.credit.setOnClickListener { openPexels("OPEN_PEXELS", video) }
            return
        }
        val photo = unsplashDetails?.getPhoto(item) ?: return
        val author = photo.user.name ?: photo.user.username ?: return
        holder.credit.text = context.getString(R.string.photo_by, author)
        holder.credit.visibility = View.VISIBLE
        holder.credit.setOnClickListener { openUnsplash("OPEN_PROFILE", photo) }
    }
}

/**
 * What changed between an adapter's items and [newItems]: the category grid's paths, or the
 * full-screen pager's paths and ad slots. Items are the same when equal (an ad slot only as itself).
 */
class ImagesDiffCallback private constructor(
    private val oldItems: List<Any>,
    private val newItems: List<Any>,
) : DiffUtil.Callback() {

    constructor(adapter: ImagesAdapter, newItems: List<String>) : this(ArrayList<Any>(adapter.items), newItems)

    constructor(adapter: FullscreenImageAdapter, newItems: List<Any>) : this(ArrayList<Any>(adapter.items), newItems)

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return if (old is String) old == new else old === new
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return if (old is AppAd && new is AppAd) old.nativeAd === new.nativeAd else old == new
    }
}
