package lists

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.zenvovo.phoneapp.R

/**
 * A grid of pictures the user can tick, up to [maxSelection] at once: the ticked positions are in
 * [selectedItems]. A tap toggles the tick (MultiActionClickListener) and reports
 * [Event.SelectionChanged], or [Event.LimitReached] when one more would pass the limit; the
 * author line calls [onAction] with ("OPEN_PROFILE", item). Items are Unsplash photos or image
 * paths/URLs.
 */
class SelectionAdapter(
    var items: List<Any?>,
    val maxSelection: Int,
    val listener: Listener,
    val onAction: (String, Any?) -> Unit = { _, _ -> },
) : RecyclerView.Adapter<SelectionAdapter.ViewHolder>() {

    fun interface Listener {
        fun onEvent(event: Event)
    }

    sealed class Event {
        object LimitReached : Event()
        object SelectionChanged : Event()
        class ItemClicked(val position: Int) : Event()
    }

    val selectedItems = SparseBooleanArray()

    /** The ticked items, in list order. */
    fun selected(): List<Any?> = items.filterIndexed { index, _ -> selectedItems.get(index, false) }

    /** Redraws one row after its tick changed. */
    fun refreshItem(position: Int) = notifyItemChanged(position)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_selection_photo, parent, false))
        holder.itemView.setOnClickListener(app.ui.adapter.MultiActionClickListener(2, this, holder))
        holder.author.setOnClickListener {
            val position = holder.bindingPosition()
            if (position != RecyclerView.NO_POSITION) onAction("OPEN_PROFILE", items[position])
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val url = when (item) {
            is UnsplashPhoto -> item.urls.small ?: item.urls.thumb ?: item.urls.regular
            else -> item?.toString()
        }
        Glide.with(holder.image).load(url).centerCrop().into(holder.image)
        holder.author.text = (item as? UnsplashPhoto)?.user?.name.orEmpty()
        holder.author.visibility = if (holder.author.text.isEmpty()) View.GONE else View.VISIBLE
        holder.check.visibility = if (selectedItems.get(position, false)) View.VISIBLE else View.GONE
    }

    /** A picture cell (item_selection_photo.xml); f() is its position in the adapter. */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.selection_photo_image)
        val author: TextView = view.findViewById(R.id.selection_photo_author)
        val check: ImageView = view.findViewById(R.id.selection_photo_check)
        fun bindingPosition(): Int = bindingAdapterPosition
    }
}
