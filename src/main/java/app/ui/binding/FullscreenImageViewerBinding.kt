/*
 * Holds the full-screen viewer's FrameLayout root and its image RecyclerView. Both inflate
 * overloads end in bind, which casts the root and looks up the recycler with a plain findViewById.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenvovo.phoneapp.R

/** Binds fullscreen_image_viewer.xml: the full-screen viewer's pager of images ([imagesRecycler]). */
class FullscreenImageViewerBinding private constructor(
    @JvmField val root: FrameLayout,
    @JvmField val imagesRecycler: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FullscreenImageViewerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FullscreenImageViewerBinding {
            val view = inflater.inflate(R.layout.fullscreen_image_viewer, parent, false)
            // With a null parent, attachToParent true does nothing, because parent?.addView skips
            // the call.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FullscreenImageViewerBinding =
            FullscreenImageViewerBinding(view as FrameLayout, view.findViewById(R.id.images_recycler))
    }
}
