package databinding

import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import app.ui.binding.ToolbarBinding
import com.l4digital.fastscroll.FastScrollRecyclerView

/**
 * View binding of res/layout/fragment_contacts.xml, the contacts page: the list
 * (@id/results_list), the empty state (@id/favourites_view) and the toolbar (@id/toolbar_layout).
 * ContactsFragment looks the views up itself and builds it.
 */
class FragmentContactsBinding(
    private val rootView: RelativeLayout,
    @JvmField val recyclerView: FastScrollRecyclerView,
    @JvmField val emptyState: EmptyStateBinding,
    @JvmField val toolbarLayout: ToolbarBinding,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
