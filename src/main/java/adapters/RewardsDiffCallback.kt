/*
 * Lets a ListAdapter match Rewards entries by id and rebind a row only when the old and new values
 * are not equal.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import com.zenvovo.phoneapp.data.model.Rewards

class RewardsDiffCallback : DiffUtil.ItemCallback<Rewards>() {

	override fun areItemsTheSame(oldItem: Rewards, newItem: Rewards): Boolean = (oldItem.id == newItem.id)

	override fun areContentsTheSame(oldItem: Rewards, newItem: Rewards): Boolean = (oldItem == newItem)
}
