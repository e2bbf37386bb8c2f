/*
 * Lists rewards with their title, description and required download count in a ListAdapter diffed
 * by RewardsDiffCallback. Only the button inside each row calls onItemClick with that row's
 * reward; taps elsewhere on the row do nothing here.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import binding.RewardsItemBinding
import com.zenvovo.phoneapp.data.model.Rewards

class RewardsAdapter(onItemClick: (Rewards) -> Unit) : ListAdapter<Rewards, RecyclerView.ViewHolder>(RewardsDiffCallback()) {

	private val onItemClick = onItemClick

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val binding = RewardsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		val holder = RewardsViewHolder(binding)

		// Set once per holder, the listener looks up the item by its current position on each tap,
		// so a recycled holder reports the reward it now shows.
		holder.binding.button.setOnClickListener {
			val position = holder.bindingAdapterPosition
			if (position != RecyclerView.NO_POSITION) onItemClick(getItem(position))
		}

		return holder

	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is RewardsViewHolder) {
			val item = getItem(position)
			with(holder.binding) {
				title.text = item.title
				description.text = item.description
				// The count is shown as its plain number, e.g. 50 becomes "50".
				downloads.text = item.downloadsRequired.toString()
			}
		}
	}

	class RewardsViewHolder(binding: RewardsItemBinding) : RecyclerView.ViewHolder(binding.root) {
		val binding = binding
	}
}
