package app.contacts

import adapters.QuizGameAdapter
import com.zenvovo.phoneapp.data.model.QuizGame
import databinding.ActivityQuizAndGamesBinding

/** The binding itself (the screen holds it directly). */
val ActivityQuizAndGamesBinding.value: ActivityQuizAndGamesBinding
    get() = this

/** The adapter itself (the screen holds it through a lazy delegate). */
val QuizGameAdapter.value: QuizGameAdapter
    get() = this

/** Shows [games] in the list. */
fun QuizGameAdapter.submitItems(games: List<QuizGame>) = submitList(games)
