/*
 * Holds typed references to the views of the categories page so callers reach them as fields
 * instead of repeating lookups. Callers either inflate the layout through the companion or hand an
 * already inflated root to bind. inflate always inflates detached and adds the root to the parent
 * only when asked. bind looks up each required id under the root in argument order and throws a
 * NullPointerException naming the first missing id, so a layout that drops one of these ids fails
 * at binding time rather than on first use. The toolbar include is wrapped again through
 * ToolbarBinding.bind.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.R

/**
 * Binds activity_categories.xml, the categories page: the preview (image, video, the call screen
 * and answer style drawn over it), the categories grid and the add button.
 */
class CategoriesBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbarLayout: ToolbarBinding,
    @JvmField val previewImage: ImageView,
    @JvmField val videoContainer: FrameLayout,
    @JvmField val playerView: StyledPlayerView,
    @JvmField val callScreenContainer: FrameLayout,
    @JvmField val answerContainer: FrameLayout,
    @JvmField val categoriesList: RecyclerView,
    @JvmField val addButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CategoriesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CategoriesBinding {
            // Inflating with false and adding the view afterwards keeps root as the inflated
            // layout; inflating with true would return the parent instead, and the LinearLayout
            // cast in bind could fail.
            val root = inflater.inflate(R.layout.activity_categories, parent, false)
            // With a null parent and attachToParent true, nothing is added and the binding is
            // still returned, unattached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): CategoriesBinding {
            // T is inferred from the constructor parameter each call feeds. A view of the wrong
            // class therefore fails with a ClassCastException, while a missing id fails here with
            // the id's full resource name.
            fun <T : View> need(id: Int): T = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return CategoriesBinding(
                root as LinearLayout,
                ToolbarBinding.bind(need(R.id.toolbar_layout)),
                need(R.id.preview_image),
                need(R.id.video_container),
                need(R.id.categories_player_view),
                need(R.id.call_screen_container),
                need(R.id.answer_container),
                need(R.id.categories_list),
                need(R.id.add_button),
            )
        }
    }
}
