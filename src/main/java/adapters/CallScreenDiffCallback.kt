package adapters

import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import androidx.recyclerview.widget.DiffUtil

/**
 * The old list is read live from the adapter, so the diff must run before the adapter's items are
 * replaced with newList.
 */
class CallScreenDiffCallback(oldList: CallScreenAdapter, newList: List<CallScreenConfig>) : DiffUtil.Callback() {

	private val oldList = oldList
	private val newList = newList

	override fun getOldListSize() = oldList.items.size

	override fun getNewListSize() = newList.size

	/**
	 * Entries with the same mediaPath count as one item.
	 */
	override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) : Boolean {
		val old = oldList.items.get(oldItemPosition)
		val new = newList.get(newItemPosition)
		return old.mediaPath == new.mediaPath
	}

	override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) : Boolean {
		return oldList.items.get(oldItemPosition) == newList.get(newItemPosition)
	}
}
