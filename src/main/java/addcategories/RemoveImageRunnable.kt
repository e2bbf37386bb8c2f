package addcategories

import android.view.View
import android.view.ViewGroup
import com.zenvovo.phoneapp.ui.activities.background.AddCategories

/**
 * Takes a faded-out image tile off the add-category strip; once the last image is gone the strip
 * is redrawn, which drops the add tile ([addTile]) and shows the big add button again.
 */
class RemoveImageRunnable(
    private val activity: AddCategories,
    private val itemView: View,
    private val addTile: View,
) : Runnable {
    override fun run() {
        (itemView.parent as? ViewGroup)?.removeView(itemView)
        if (activity.imageUris.isEmpty()) {
            (addTile.parent as? ViewGroup)?.removeView(addTile)
            activity.refreshImages()
        }
    }
}
