package adapters

import androidx.recyclerview.widget.DiffUtil
import com.zenvovo.phoneapp.data.model.QuizGame as App

/**
 * Rows match by id; equals decides whether a matched row is redrawn.
 */
class QuizGameDiffCallback : DiffUtil.ItemCallback<App>(){

	override fun areItemsTheSame(oldItem: App, newItem: App): Boolean = (oldItem.id == newItem.id)

	override fun areContentsTheSame(oldItem: App, newItem: App): Boolean = (oldItem == newItem)
}
