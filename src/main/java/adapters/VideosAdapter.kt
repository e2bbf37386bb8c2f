/*
 * Shows each video string as a grid cell built in code: a FrameLayout holding a center-cropped
 * ImageView, which the given Glide RequestManager fills from the string. The caller may replace
 * items, and selected holds video strings, not positions. The adapter never changes either one, so
 * callers update them and then notify.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager

/**
 * A grid of videos (their uris or links) shown by a still frame; a tap hands the row's position to
 * [onClick]. The positions in [selected] are shown dimmed as picked.
 */
class VideosAdapter(
    val context: Context,
    var items: List<String>,
    val requestManager: RequestManager,
    val onClick: (Int) -> Unit,
) : RecyclerView.Adapter<VideosAdapter.VideoHolder>() {

    class VideoHolder(val frame: FrameLayout, val image: ImageView) : RecyclerView.ViewHolder(frame)

    val selected = HashSet<String>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        // The cell height is a third of the parent's measured width, e.g. 1080px gives 360px.
        // Before the parent is measured its width is 0, so the cell falls back to WRAP_CONTENT.
        val size = parent.measuredWidth.takeIf { it > 0 }?.div(3) ?: ViewGroup.LayoutParams.WRAP_CONTENT
        val frame = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        }
        val image = ImageView(parent.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        frame.addView(image)
        val holder = VideoHolder(frame, image)
        frame.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onClick(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val video = items[position]
        requestManager.load(video).centerCrop().into(holder.image)
        // Selection is matched by value, so a uri listed twice shows as picked in both cells. The
        // white background behind the half-transparent image marks the pick.
        holder.image.alpha = if (video in selected) 0.5f else 1f
        holder.frame.setBackgroundColor(if (video in selected) Color.WHITE else Color.TRANSPARENT)
    }
}
