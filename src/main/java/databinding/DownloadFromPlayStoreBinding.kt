/*
 * Inflates or wraps the download-from-store screen and resolves its toolbar and two buttons into
 * typed fields. Both inflate paths finish in bind, which requires every view and throws naming the
 * first absent id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.ui.binding.ToolbarBinding
import com.zenvovo.phoneapp.R

/**
 * The "get the app from Play" screen (layout/activity_download_from_play_store.xml): its toolbar,
 * the download button and the cancel button.
 */
class DownloadFromPlayStoreBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbarBinding: ToolbarBinding,
    @JvmField val downloadButton: Button,
    @JvmField val cancelButton: Button,
) : ViewBinding {


    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DownloadFromPlayStoreBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DownloadFromPlayStoreBinding {
            // Unattached inflation keeps the returned view the layout root that bind casts to
            // LinearLayout. When attachToParent is true and parent is null, nothing is added.
            val root = inflater.inflate(R.layout.activity_download_from_play_store, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DownloadFromPlayStoreBinding {
            // Uses findViewById, which also matches the root itself, unlike findChildViewById.
            fun <T : View> required(id: Int): T = view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return DownloadFromPlayStoreBinding(
                view as LinearLayout,
                ToolbarBinding.bind(required(R.id.toolbar_layout)),
                required(R.id.download_button),
                required(R.id.cancel_button),
            )
        }
    }
}
