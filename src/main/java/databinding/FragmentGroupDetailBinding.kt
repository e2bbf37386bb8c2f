package databinding

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.ToolbarBinding
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvovo.phoneapp.R

/**
 * Binds a group's page (layout/fragment_group_detail.xml): the toolbar, the group's call screen
 * (its image or looping video, with the header and the answer-style preview over it), the
 * button that assigns one, the members' grid and the block shown when the list is empty.
 */
class FragmentGroupDetailBinding(
    private val rootView: View,
    @JvmField val toolbarLayout: ToolbarBinding,
    @JvmField val imageView: ImageView,
    @JvmField val videoLayout: FrameLayout,
    @JvmField val playerView: PlayerView,
    @JvmField val headerContainer: FrameLayout,
    @JvmField val answerStyleContainer: FrameLayout,
    @JvmField val actionButton: View,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val permissionLayout: PermissionLayoutBinding,
    @JvmField val fab: FloatingActionButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentGroupDetailBinding {
            fun <T : View> need(id: Int): T = view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return FragmentGroupDetailBinding(
                view,
                ToolbarBinding.bind(need<View>(R.id.toolbar_layout)),
                need(R.id.group_media_image),
                need(R.id.group_media_video),
                need(R.id.group_media_player),
                need(R.id.group_header_container),
                need(R.id.group_answer_style_container),
                need(R.id.group_assign_button),
                need(R.id.group_members_list),
                PermissionLayoutBinding.bind(need<View>(R.id.group_empty_layout)),
                need(R.id.group_assign_fab),
            )
        }
    }
}

/** The empty / permission block (layout/include_permission_layout.xml): a logo, a title and a text. */
class PermissionLayoutBinding(
    private val rootView: View,
    @JvmField val plLogo: ImageView,
    @JvmField val plTitle: TextView,
    @JvmField val plDescription: TextView,
) : ViewBinding {

    /** The block itself, for showing and hiding it. */

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): PermissionLayoutBinding {
            fun <T : View> need(id: Int): T = view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return PermissionLayoutBinding(view, need(R.id.pl_logo), need(R.id.pl_title), need(R.id.pl_description))
        }
    }
}
