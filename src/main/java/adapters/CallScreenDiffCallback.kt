/*
 * Diffs the adapter's current configs against a new list, treating entries with equal mediaPath as
 * the same item and using equals for content changes. adapter.items is read while the diff runs,
 * so it must still hold the previous list.
 */
package adapters

import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import androidx.recyclerview.widget.DiffUtil

class CallScreenDiffCallback(private val adapter: CallScreenAdapter, private val newList: List<CallScreenConfig>) : DiffUtil.Callback() {

	override fun getOldListSize() = adapter.items.size

	override fun getNewListSize() = newList.size

	override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) : Boolean {
		val old = adapter.items.get(oldItemPosition)
		val new = newList.get(newItemPosition)
		return old.mediaPath == new.mediaPath
	}

	override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) : Boolean {
		return adapter.items.get(oldItemPosition) == newList.get(newItemPosition)
	}
}
