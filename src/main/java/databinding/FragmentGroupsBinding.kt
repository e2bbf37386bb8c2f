/*
 * Wraps the inflated contact groups page so callers reach its views as typed fields. inflate
 * builds the view tree from the layout and hands its root to bind. bind finds the search bar and
 * empty state containers first, then looks up their inner views inside each container and groups
 * them into SearchBar and EmptyState. The list and the add button are looked up directly under the
 * root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvovo.phoneapp.R

/** View binding of res/layout/fragment_groups.xml: the contact groups page. */
class FragmentGroupsBinding(
    private val rootView: FrameLayout,
    @JvmField val searchBar: SearchBar,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val emptyState: EmptyState,
    @JvmField val addButton: FloatingActionButton,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    /** The search toolbar: back navigation, the query field and its clear button. */
    class SearchBar(
        @JvmField val root: View,
        @JvmField val toolbar: Toolbar,
        @JvmField val searchEditText: EditText,
        @JvmField val close: ImageView,
    )

    /** The empty page: a picture, a title and a description. */
    class EmptyState(
        @JvmField val root: View,
        @JvmField val emptyImage: ImageView,
        @JvmField val emptyTitle: TextView,
        @JvmField val emptyDescription: TextView,
    )

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentGroupsBinding {
            // The inflater is told not to attach, so it returns the layout's own root rather than
            // the parent, and bind can cast it to FrameLayout.
            val root = inflater.inflate(R.layout.fragment_groups, parent, false)
            // With a null parent nothing is added, even when attachToParent is true, and the
            // binding is still returned.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentGroupsBinding {
            // The containers come first because the views below are looked up only within them, so
            // an id like toolbar elsewhere on the page is not picked up.
            val search = view.findViewById<View>(R.id.groups_search_bar)
            val empty = view.findViewById<View>(R.id.groups_empty_state)
            return FragmentGroupsBinding(
                view as FrameLayout,
                SearchBar(search, search.findViewById(R.id.toolbar), search.findViewById(R.id.groups_search_text), search.findViewById(R.id.groups_search_close)),
                view.findViewById(R.id.groups_list),
                EmptyState(empty, empty.findViewById(R.id.groups_empty_image), empty.findViewById(R.id.groups_empty_title), empty.findViewById(R.id.groups_empty_description)),
                view.findViewById(R.id.groups_add),
            )
        }
    }
}
