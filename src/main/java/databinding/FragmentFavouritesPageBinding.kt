/*
 * Inflates or wraps the favourites page and builds its parts: a toolbar bound through
 * ToolbarBinding2, the list, and a nested EmptyState holder for the empty page. bind looks each
 * part up by id with findViewById. It passes the toolbar and empty-state subtrees on to their own
 * bind calls.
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
import app.ui.binding.ToolbarBinding2
import com.zenvovo.phoneapp.R

/** View binding of res/layout/fragment_favourites_page.xml: the favourites page. */
class FragmentFavouritesPageBinding(
    private val rootView: FrameLayout,
    @JvmField val toolbar: ToolbarBinding2,
    @JvmField val list: RecyclerView,
    @JvmField val emptyState: EmptyState,
) : ViewBinding {

    /** The favourites list, under the name the list observer uses. */
    val contentView: RecyclerView get() = list

    override fun getRoot(): FrameLayout = rootView

    /** The empty page: a picture, a title and a text. */
    class EmptyState(
        @JvmField val root: View,
        @JvmField val image: ImageView,
        @JvmField val emptyTitle: TextView,
        @JvmField val emptyText: TextView,
    ) {
        companion object {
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
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFavouritesPageBinding {
            // Inflated unattached so the returned view stays the FrameLayout root that bind casts;
            // addView attaches it only when asked and a parent is given.
            val root = inflater.inflate(R.layout.fragment_favourites_page, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentFavouritesPageBinding = FragmentFavouritesPageBinding(
            view as FrameLayout,
            ToolbarBinding2.bind(view.findViewById(R.id.favourites_toolbar_layout)),
            view.findViewById(R.id.favourites_list),
            EmptyState.bind(view.findViewById(R.id.favourites_empty_state)),
        )
    }
}
