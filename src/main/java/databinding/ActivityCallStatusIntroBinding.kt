/*
 * Holds the call status screen's root RelativeLayout and fourteen views, passed in already found.
 * The toolbar arrives as a nested LayoutToolbarBinding, and two of the text views are
 * EmojiTextViews. The constructor does no lookup or checking, so every view must be supplied
 * non-null by whoever builds it.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.vanniktech.emoji.EmojiTextView

/**
 * Binding of layout custom_callstatus_layout (the call status screen); LazyActionRunner kind 2
 * binds it view by view.
 */
class ActivityCallStatusIntroBinding(
    private val rootView: RelativeLayout,
    @JvmField val frameContainer: FrameLayout,
    @JvmField val iconView: ImageView,
    @JvmField val topLayout: LinearLayout,
    @JvmField val emojiView: EmojiTextView,
    @JvmField val belowLayout: LinearLayout,
    @JvmField val avatarView: ShapeableImageView,
    @JvmField val infoLayout: LinearLayout,
    @JvmField val previewImage: ImageView,
    @JvmField val titleView: TextView,
    @JvmField val statusView: EmojiTextView,
    @JvmField val thumbnailView: ShapeableImageView,
    @JvmField val toolbarLayout: LayoutToolbarBinding,
    @JvmField val setButton: MaterialButton,
    @JvmField val skipButton: MaterialButton,
) : ViewBinding {
    /**
     * Narrowed to RelativeLayout, so callers can use the root's layout type directly.
     */
    override fun getRoot(): RelativeLayout = rootView
}
