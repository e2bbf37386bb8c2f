/*
 * Binds the search page and its search bar, and fails with the resource name of the first view it
 * cannot find. FragmentSearchBinding.bind finds the results list and the bar container. It then
 * hands the container to SearchBarBinding.bind, which finds the toolbar, the input and the clear
 * button.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/**
 * Binds the search page (layout/fragment_search.xml): the search bar on top ([nestedBinding]) and
 * the results list ([contentView]).
 */
class FragmentSearchBinding(
    private val rootView: LinearLayout,
    @JvmField val contentView: RecyclerView,
    @JvmField val nestedBinding: SearchBarBinding,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentSearchBinding {
            // missingId always holds the id about to be looked up, so when a lookup returns null
            // and the block is left, the message names that view. For example, a page with
            // search_results but no search_bar reports search_bar.
            var missingId = R.id.search_results
            run lookup@{
                val list = view.findViewById<RecyclerView>(R.id.search_results) ?: return@lookup
                missingId = R.id.search_bar
                val bar = view.findViewById<View>(R.id.search_bar) ?: return@lookup
                // run is inline, so this return leaves bind itself with the binding; only
                // return@lookup reaches the throw below.
                return FragmentSearchBinding(view as LinearLayout, list, SearchBarBinding.bind(bar))
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}

/** The search bar (layout/include_search_bar.xml): a toolbar holding the text field and its clear button. */
class SearchBarBinding(
    private val rootView: View,
    @JvmField val toolbar: Toolbar,
    @JvmField val searchInput: EditText,
    @JvmField val close: ImageView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): SearchBarBinding {
            // Same scheme as the page binding: each id is stored before its lookup, and the three
            // views are searched for only inside the bar's own view.
            var missingId = R.id.search_toolbar
            run lookup@{
                val toolbar = view.findViewById<Toolbar>(R.id.search_toolbar) ?: return@lookup
                missingId = R.id.search_input
                val input = view.findViewById<EditText>(R.id.search_input) ?: return@lookup
                missingId = R.id.search_close
                val close = view.findViewById<ImageView>(R.id.search_close) ?: return@lookup
                return SearchBarBinding(view, toolbar, input, close)
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
