/*
 * Binds an empty-state block, requiring its image, title and subtitle and naming the first one
 * that is missing.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/** Binds an empty-state block (layout/include_empty_state.xml): a picture, a title and a hint. */
class EmptyStateBinding(
    private val rootView: View,
    @JvmField val imageView: ImageView,
    @JvmField val titleText: TextView,
    @JvmField val subtitleText: TextView,
) : ViewBinding {

    /** The block itself, for showing and hiding it. */

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): EmptyStateBinding {
            // missingId always holds the id being looked up, so an early return@lookup leaves it
            // on the failing view. For example, with the image found and the title absent it ends
            // as empty_block_title.
            var missingId = R.id.empty_block_image
            run lookup@{
                val image = view.findViewById<ImageView>(R.id.empty_block_image) ?: return@lookup
                missingId = R.id.empty_block_title
                val title = view.findViewById<TextView>(R.id.empty_block_title) ?: return@lookup
                missingId = R.id.empty_block_subtitle
                val subtitle = view.findViewById<TextView>(R.id.empty_block_subtitle) ?: return@lookup
                // Returns from bind itself, since run is inline; only a failed lookup reaches the
                // throw below.
                return EmptyStateBinding(view, image, title, subtitle)
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
