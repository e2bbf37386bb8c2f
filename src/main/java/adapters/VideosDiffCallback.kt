package adapters

import androidx.recyclerview.widget.DiffUtil

/** Compares the grid's current videos with [newItems]; a video is the same row when its uri is. */
class VideosDiffCallback(private val adapter: VideosAdapter, private val newItems: List<String>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = adapter.items.size
    override fun getNewListSize(): Int = newItems.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        adapter.items[oldItemPosition] == newItems[newItemPosition]
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldItemPosition, newItemPosition)
}
