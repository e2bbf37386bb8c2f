/*
 * Gives typed access to the banner image of one quiz-game item, built by inflating the item layout
 * or by binding an existing root; inflate ends in bind.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/** Binding of layout item_quiz_game: one game's banner image. */
class QuizGameItemBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val image: ImageView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QuizGameItemBinding {
            val root = inflater.inflate(R.layout.item_quiz_game, parent, false)
            // When attachToParent is true but the parent is null, the safe call skips the add and
            // the root comes back unattached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): QuizGameItemBinding {
            val image = root.findViewById<ImageView>(R.id.quiz_game_image)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.quiz_game_image))
            // The cast requires a FrameLayout root; any other root type throws ClassCastException.
            return QuizGameItemBinding(root as FrameLayout, image)
        }
    }
}
