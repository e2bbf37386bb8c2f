/*
 * Compares the adapter's current items with a new list for DiffUtil, treating rows with the same
 * name as the same item and using equals to decide whether a row changed. The old list is read
 * live from adapter.items, so the diff must be computed before items is replaced.
 */
package adapters

import com.zenvovo.phoneapp.ui.activities.AnsweringStyle
import androidx.recyclerview.widget.DiffUtil
import java.util.ArrayList

class AnsweringStyleDiffCallback(private val adapter: AnsweringStyleAdapter, newList: ArrayList<AnsweringStyle.AnswerStyleData>) : DiffUtil.Callback() {

	private val newList: List<AnsweringStyle.AnswerStyleData> = newList

	override fun getOldListSize() = adapter.items.size

	override fun getNewListSize() = newList.size

	override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) : Boolean {
		val old = adapter.items.get(oldItemPosition)
		val new = newList.get(newItemPosition)
		return old.name == new.name
	}

	override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) : Boolean {
		return adapter.items.get(oldItemPosition) == newList.get(newItemPosition)
	}
}
