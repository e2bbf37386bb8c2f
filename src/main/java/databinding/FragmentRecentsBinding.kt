/*
 * Wraps the inflated recent calls page as typed fields: the toolbar, the calls list, the empty
 * state and the floating button. inflate builds the tree and passes its root to bind. bind hands
 * the toolbar container to ToolbarBinding.bind and the empty state container to EmptyState.bind,
 * so each nested binding finds its own views inside its container.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.ToolbarBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvovo.phoneapp.R

/** View binding of res/layout/fragment_recents.xml: the recent calls page. */
class FragmentRecentsBinding(
    private val rootView: FrameLayout,
    @JvmField val toolbarLayout: ToolbarBinding,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val emptyState: EmptyState,
    @JvmField val fab: FloatingActionButton,
) : ViewBinding {

    /** The calls list, under the name the call-list observer uses. */
    val recentsList: RecyclerView get() = recyclerView

    override fun getRoot(): FrameLayout = rootView

    /** The empty page: a picture, a title and a text. */
    class EmptyState(
        @JvmField val root: View,
        @JvmField val image: ImageView,
        @JvmField val emptyTitle: TextView,
        @JvmField val emptyText: TextView,
    ) {
        companion object {
            /**
             * Looks up the picture, title and text only inside the given empty state container, so
             * the same ids elsewhere on the page do not match.
             */
            @JvmStatic
            fun bind(view: View) = EmptyState(
                view,
                view.findViewById(R.id.empty_state_image),
                view.findViewById(R.id.empty_state_title),
                view.findViewById(R.id.empty_state_text),
            )
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRecentsBinding {
            // attachToParent is not passed to the inflater, so the inflated root comes back rather
            // than the parent, and bind can cast it to FrameLayout. The next line attaches it by
            // hand and skips a null parent.
            val root = inflater.inflate(R.layout.fragment_recents, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentRecentsBinding = FragmentRecentsBinding(
            view as FrameLayout,
            ToolbarBinding.bind(view.findViewById(R.id.recents_toolbar_layout)),
            view.findViewById(R.id.recents_recycler_view),
            EmptyState.bind(view.findViewById(R.id.recents_empty_state)),
            view.findViewById(R.id.recents_fab),
        )
    }
}
