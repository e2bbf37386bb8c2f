package app.playback

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.dialer.handlers.CallHistoryClickListener
import app.ui.listeners.ActionClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvovo.phoneapp.R

/**
 * Asks whether a new call-background category is made of images or of videos. The images row
 * (CallHistoryClickListener kind 3) and the videos row (ActionClickListener kind 4) close the
 * sheet and tell [listener] ([callback] is the same listener).
 */
class AddBackgroundSheet() : BottomSheetDialogFragment() {

    constructor(listener: CategoryClickListener) : this() {
        this.listener = listener
    }

    /** The choice: images or videos. The "Add" objects are what the sheet sends. */
    sealed class CategoryClickEvent {
        sealed class Images : CategoryClickEvent()
        sealed class Videos : CategoryClickEvent()
        object AddImages : Images()
        object AddVideos : Videos()

        companion object {
            @JvmField
            val ImageChoice: CategoryClickEvent = AddImages

            @JvmField
            val VideoChoice: CategoryClickEvent = AddVideos
        }
    }

    /** The same choices under the names the image row uses. */
    object Selection {
        @JvmField
        val PickImage: CategoryClickEvent = CategoryClickEvent.AddImages

        @JvmField
        val PickVideo: CategoryClickEvent = CategoryClickEvent.AddVideos
    }

    /** Screens override one of the two: the sheet's choice reaches both. */
    interface CategoryClickListener {
        fun onCategoryClicked(clicked: CategoryClickEvent) = onMenuClick(clicked)

        fun onMenuClick(clicked: CategoryClickEvent) {}

        fun onSelect(event: CategoryClickEvent) = onCategoryClicked(event)
    }

    var listener: CategoryClickListener? = null

    var callback: CategoryClickListener?
        get() = listener
        set(value) {
            listener = value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val density = resources.displayMetrics.density
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (8 * density).toInt()
            setPadding(0, pad, 0, pad)
        }
        fun row(id: Int, text: Int, click: View.OnClickListener) = TextView(context).apply {
            this.id = id
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            val pad = (16 * density).toInt()
            setPadding(pad * 2, pad, pad * 2, pad)
            isClickable = true
            isFocusable = true
            setOnClickListener(click)
            root.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        TextView(context).apply {
            setText(R.string.add_background_title)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            val pad = (16 * density).toInt()
            setPadding(pad * 2, pad, pad * 2, pad / 2)
            root.addView(this)
        }
        row(R.id.add_background_images, R.string.add_background_images, CallHistoryClickListener(this, 3))
        row(R.id.add_background_videos, R.string.add_background_videos, ActionClickListener(this, 4))
        return root
    }
}
