package app.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import app.background.callbacks.FullscreenImageViewerState
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer

/**
 * The full-screen viewer draws under the system bars. The first insets it gets are the ones its
 * pages keep their controls clear of, and with them the pages are built (at the image the viewer
 * was opened on); later changes are kept on the viewer
 * ([FullscreenImageViewerState.systemBarInsets]) and the shown pages are bound again. The insets
 * pass on unconsumed.
 */
class ApplyInsetsListener(private val viewer: FullscreenImageViewerState) : OnApplyWindowInsetsListener {

    private var started = false

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val changed = bars != viewer.systemBarInsets
        viewer.systemBarInsets = bars
        if (!started) {
            started = true
            (viewer as? FullscreenImageViewer)?.let {
                it.insets = bars
                it.updateImages(ArrayList<Any>(it.images))
            }
        } else if (changed) {
            v.findViewById<RecyclerView>(R.id.images_recycler)?.adapter?.notifyDataSetChanged()
        }
        return insets
    }
}
