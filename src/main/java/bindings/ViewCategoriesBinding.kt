package bindings

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.ToolbarBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Binds activity_view_categories.xml, one category's page: its add button (@id/fab), the info
 * card, the images grid and the toolbar. ViewCategories finds the views itself.
 */
class ViewCategoriesBinding(
    private val rootView: RelativeLayout,
    @JvmField val fab: FloatingActionButton,
    @JvmField val categoryInfoCard: MaterialCardView,
    @JvmField val infoIcon: ImageView,
    @JvmField val infoText: TextView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val toolbarBinding: ToolbarBinding,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
