/*
 * Shows quiz and game entries as image tiles in a ListAdapter and passes the tapped entry to
 * onItemClick. Lists change only through submitList, with QuizGameItemCallback deciding which rows
 * get rebound.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import binding.QuizGameItemBinding
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.data.model.QuizGame
import com.zenvovo.phoneapp.ui.activities.games.QuizAndGamesActivity

class QuizGameAdapter(context: QuizAndGamesActivity, onItemClick: (QuizGame) -> Unit) : ListAdapter<QuizGame, RecyclerView.ViewHolder>(QuizGameItemCallback()) {

	private val context: Context = context
	private val onItemClick = onItemClick

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = QuizGameItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		val holder = QuizGameViewHolder(view)
		val listener = View.OnClickListener {
			// The position is read at tap time because holders are recycled across rows; taps that
			// resolve to NO_POSITION, such as during a removal animation, are ignored.
			val position = holder.bindingAdapterPosition
			if (position != RecyclerView.NO_POSITION) onItemClick(getItem(position))
		}
		holder.itemView.setOnClickListener(listener)

		return holder
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is QuizGameViewHolder) {
			val quizGame = getItem(position)
			with(holder.binding) {
				// Glide is given the activity passed in, so its image loads follow that activity's
				// lifecycle.
				Glide.with(context).load(quizGame.image).into(image)
			}
		}
	}

	class QuizGameViewHolder(binding: QuizGameItemBinding) : RecyclerView.ViewHolder(binding.root) {
		val binding = binding
	}
}
