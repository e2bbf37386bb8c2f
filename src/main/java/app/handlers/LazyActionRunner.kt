/*
 * Runs one deferred action on an activity, picked by kind, and returns the result as Any?. Kind 0
 * refreshes the dialer's view model and kind 1 asks the video picker for its next page, and both
 * return Unit. Any other kind inflates the call status intro layout and binds it by hand into an
 * ActivityCallStatusIntroBinding, throwing NullPointerException that names the first required
 * child view it can't find. The target is cast to the activity type each kind expects, so a
 * mismatch throws ClassCastException.
 */
package app.handlers

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.inject.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.pexels.ui.activities.PexelVideoPicker
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro
import com.vanniktech.emoji.EmojiTextView
import databinding.ActivityCallStatusIntroBinding
import databinding.LayoutToolbarBinding
import kotlinx.coroutines.launch

class LazyActionRunner(
    private val target: BaseActivity,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                (target as DialerActivityv2).viewModel.refresh()
                return Unit
            }
            1 -> {
                val picker = target as PexelVideoPicker
                // Load more only when idle and the limit is not reached yet
                if (!picker.isLoading && picker.videos.size < picker.totalResults) {
                    // loadNextPage runs in the activity's lifecycleScope, so it is cancelled if
                    // the activity is destroyed before it finishes.
                    picker.lifecycleScope.launch { picker.loadNextPage() }
                }
                return Unit
            }
            else -> {
                val activity = target as CallStatusIntro
                // The layout is inflated with no parent and is not attached; its root must be a
                // RelativeLayout, or the cast in the return throws.
                val view = activity.layoutInflater.inflate(R.layout.custom_callstatus_layout, null, false)
                // missingId is set to each id just before that id is looked up, so when a lookup
                // fails and leaves the bind block, it still names the missing view for the message
                // thrown after the block.
                var missingId = R.id.frame_container
                run bind@{
                    val frameContainer =
                        ViewBindings.findChildViewById<FrameLayout>(view, R.id.frame_container) ?: return@bind
                    missingId = R.id.image_icon
                    val imageIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.image_icon) ?: return@bind
                    missingId = R.id.layout_top
                    val layoutTop = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_top) ?: return@bind
                    missingId = R.id.card_preview
                    // card_preview and text_preview are only checked for presence, because the
                    // binding constructor takes no reference to them.
                    ViewBindings.findChildViewById<MaterialCardView>(view, R.id.card_preview) ?: return@bind
                    missingId = R.id.text_emoji
                    val textEmoji = ViewBindings.findChildViewById<EmojiTextView>(view, R.id.text_emoji) ?: return@bind
                    missingId = R.id.layout_content
                    val layoutContent =
                        ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_content) ?: return@bind
                    missingId = R.id.image_avatar
                    val imageAvatar =
                        ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.image_avatar) ?: return@bind
                    missingId = R.id.layout_info
                    val layoutInfo = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_info) ?: return@bind
                    missingId = R.id.image_preview
                    val imagePreview =
                        ViewBindings.findChildViewById<ImageView>(view, R.id.image_preview) ?: return@bind
                    missingId = R.id.text_preview
                    ViewBindings.findChildViewById<TextView>(view, R.id.text_preview) ?: return@bind
                    missingId = R.id.text_title
                    val textTitle = ViewBindings.findChildViewById<TextView>(view, R.id.text_title) ?: return@bind
                    missingId = R.id.text_status
                    val textStatus =
                        ViewBindings.findChildViewById<EmojiTextView>(view, R.id.text_status) ?: return@bind
                    missingId = R.id.image_thumbnail
                    val imageThumbnail =
                        ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.image_thumbnail) ?: return@bind
                    missingId = R.id.appbar
                    val appbarView = ViewBindings.findChildViewById<View>(view, R.id.appbar) ?: return@bind
                    val appBarLayout = appbarView as AppBarLayout
                    // The toolbar is looked up inside the app bar, and if it is absent the code
                    // throws at once with the toolbar's own id rather than through missingId.
                    val toolbar = ViewBindings.findChildViewById<Toolbar>(appbarView, R.id.toolbar)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + appbarView.resources.getResourceName(R.id.toolbar)
                        )
                    val toolbarBinding = LayoutToolbarBinding(appBarLayout, toolbar)
                    missingId = R.id.button_set
                    val buttonSet = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_set) ?: return@bind
                    missingId = R.id.button_skip
                    val buttonSkip =
                        ViewBindings.findChildViewById<MaterialButton>(view, R.id.button_skip) ?: return@bind
                    // This return is reached only when every lookup succeeded; the non-local
                    // return leaves invoke with the binding and skips the throw below.
                    return ActivityCallStatusIntroBinding(
                        view as RelativeLayout, frameContainer,
                        imageIcon, layoutTop, textEmoji, layoutContent, imageAvatar,
                        layoutInfo, imagePreview, textTitle, textStatus, imageThumbnail,
                        toolbarBinding, buttonSet, buttonSkip
                    )
                }
                // Reached only when a lookup ended the bind block early.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }
}
