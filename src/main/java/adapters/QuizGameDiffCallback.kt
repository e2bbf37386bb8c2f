/*
 * Identifies QuizGame entries by id for DiffUtil and reports a content change whenever old and new
 * are not equal.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import com.zenvovo.phoneapp.data.model.QuizGame

class QuizGameDiffCallback : DiffUtil.ItemCallback<QuizGame>(){

	override fun areItemsTheSame(oldItem: QuizGame, newItem: QuizGame): Boolean = (oldItem.id == newItem.id)

	override fun areContentsTheSame(oldItem: QuizGame, newItem: QuizGame): Boolean = (oldItem == newItem)
}
