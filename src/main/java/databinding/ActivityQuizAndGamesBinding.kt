/*
 * inflate builds activity_quiz_and_games detached and passes it to bind. bind looks up the
 * toolbar, the loading layout and the games list, throwing at the first one missing. The loading
 * layout is wrapped in the nested Loading class; mainContainer, loading and loadingContainer all
 * return that same Loading object.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.ToolbarBinding
import com.zenvovo.phoneapp.R

/** Binding of layout activity_quiz_and_games (QuizAndGamesActivity): toolbar, loading panel and the games list. */
class ActivityQuizAndGamesBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val mainContainer: Loading,
    @JvmField val questionsList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    /** The loading panel, under the names the callers use. */
    val loading: Loading get() = mainContainer
    /**
     * Returns the same object as loading, so either name sees the same panel.
     */
    val loadingContainer: Loading get() = mainContainer

    /** The loading panel (@id/loading_layout). */
    class Loading(@JvmField val loadingLayout: LinearLayout)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityQuizAndGamesBinding =
            bind(inflater.inflate(R.layout.activity_quiz_and_games, null, false))

        @JvmStatic
        fun bind(root: View): ActivityQuizAndGamesBinding {
            // root.findViewById also matches the root itself and returns null when nothing has the
            // id; the elvis then throws with the id's name. A view of another type fails with
            // ClassCastException where it is passed on.
            fun <T : View> need(id: Int): T = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Lookups run in argument order, toolbar first, so when several ids are missing the
            // toolbar's is the one reported.
            return ActivityQuizAndGamesBinding(
                root as LinearLayout, ToolbarBinding.bind(need(R.id.toolbar_layout)),
                Loading(need(R.id.loading_layout)), need(R.id.questions_list),
            )
        }
    }
}
