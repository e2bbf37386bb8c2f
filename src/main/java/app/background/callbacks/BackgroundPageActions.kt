/*
 * Runs one of three unrelated actions on an untyped host, chosen by kind and fixed at
 * construction. Kind 0 inflates activity_background_page, walks fourteen ids in a fixed nested
 * order and returns a BackgroundPageBinding, throwing with the first missing id. Kind 1 starts the
 * image-only media picker and returns Unit. Any other kind returns SharedPreferences. The host
 * must match the class each branch casts it to, and callers must cast the Any result back to the
 * type that their kind produces.
 */
package app.background.callbacks

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.PickVisualMediaRequest
import androidx.cardview.widget.CardView
import app.ui.binding.BackgroundPageBinding
import app.ui.binding.ToolbarBinding
import views.ViewFinder
import com.google.android.exoplayer2.ui.PlayerView
import com.zenvovo.phoneapp.ui.activities.background.BackgroundPage
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.zenvovo.phoneapp.R

/**
 * Shared supplier selected by [kind]: 0 inflates and binds the BackgroundPage layout, 1 launches the media
 * picker of TabsBackgroundActivity, any other value returns the "backup_pref" preferences of JoltPreference.
 */
class BackgroundPageActions(private val host: Any, private val kind: Int) : () -> Any {
    /**
     * The return type is Any because the branches produce a binding, Unit or SharedPreferences.
     * Each caller has to know which of these its kind yields.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // A host of any other class throws ClassCastException here before anything is
                // inflated.
                val activity = host as BackgroundPage
                // The tree is inflated without a parent and is not attached by this method.
                val view = activity.layoutInflater.inflate(R.layout.activity_background_page, null, false)
                // The id looked up last names the missing view in the exception.
                var missingId = R.id.media_frame
                // Lookups follow the layout in a fixed order, and each one runs only if every
                // earlier one succeeded. The nullable casts turn a missing view into null. A view
                // with the right id but the wrong class still throws ClassCastException.
                val frameLayout = ViewFinder.find(view, R.id.media_frame) as FrameLayout?
                if (frameLayout != null) {
                    missingId = R.id.background_page_header
                    // The header, the card and the footer further down are presence checks only,
                    // and none of them is passed to the binding.
                    if ((ViewFinder.find(view, R.id.background_page_header) as LinearLayout?) != null) {
                        missingId = R.id.backdrop_image
                        val imageView = ViewFinder.find(view, R.id.backdrop_image) as ImageView?
                        if (imageView != null) {
                            missingId = R.id.background_page_card
                            if ((ViewFinder.find(view, R.id.background_page_card) as CardView?) != null) {
                                missingId = R.id.background_page_image_holder
                                // Three views with the same type come back as holders:
                                // image_holder, video_holder and preview_holder. Their order in
                                // the constructor call below is what keeps them apart.
                                val relativeLayout = ViewFinder.find(view, R.id.background_page_image_holder) as RelativeLayout?
                                if (relativeLayout != null) {
                                    missingId = R.id.background_page_image
                                    val imageView2 = ViewFinder.find(view, R.id.background_page_image) as ImageView?
                                    if (imageView2 != null) {
                                        missingId = R.id.background_page_video_holder
                                        val relativeLayout2 = ViewFinder.find(view, R.id.background_page_video_holder) as RelativeLayout?
                                        if (relativeLayout2 != null) {
                                            missingId = R.id.background_page_footer
                                            if ((ViewFinder.find(view, R.id.background_page_footer) as LinearLayout?) != null) {
                                                missingId = R.id.contact_preview_image
                                                val imageView3 = ViewFinder.find(view, R.id.contact_preview_image) as ImageView?
                                                if (imageView3 != null) {
                                                    missingId = R.id.background_page_preview_holder
                                                    val relativeLayout3 =
                                                        ViewFinder.find(view, R.id.background_page_preview_holder) as RelativeLayout?
                                                    if (relativeLayout3 != null) {
                                                        missingId = R.id.background_page_preview_icon
                                                        val imageView4 =
                                                            ViewFinder.find(view, R.id.background_page_preview_icon) as ImageView?
                                                        if (imageView4 != null) {
                                                            missingId = R.id.assigned_contacts_layout
                                                            val linearLayout =
                                                                ViewFinder.find(view, R.id.assigned_contacts_layout) as LinearLayout?
                                                            if (linearLayout != null) {
                                                                missingId = R.id.toolbar_layout
                                                                val toolbarView = ViewFinder.find(view, R.id.toolbar_layout)
                                                                if (toolbarView != null) {
                                                                    // The toolbar subtree gets its own binding. An
                                                                    // exception thrown by bind propagates directly and
                                                                    // does not go through the missing-view message.
                                                                    val toolbarBinding = ToolbarBinding.bind(toolbarView)
                                                                    missingId = R.id.video_preview_holder
                                                                    val relativeLayout4 =
                                                                        ViewFinder.find(view, R.id.video_preview_holder) as RelativeLayout?
                                                                    if (relativeLayout4 != null) {
                                                                        missingId = R.id.video_preview_player
                                                                        val playerView =
                                                                            ViewFinder.find(view, R.id.video_preview_player) as PlayerView?
                                                                        if (playerView != null) {
                                                                            // The root must be a RelativeLayout, or this cast
                                                                            // throws. There are thirteen arguments in positional
                                                                            // order, and the many same-typed views make any
                                                                            // reordering a silent mismatch.
                                                                            return BackgroundPageBinding(
                                                                                view as RelativeLayout, frameLayout,
                                                                                imageView, relativeLayout, imageView2,
                                                                                relativeLayout2, imageView3,
                                                                                relativeLayout3, imageView4,
                                                                                linearLayout, toolbarBinding,
                                                                                relativeLayout4, playerView
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null. For example, if background_page_footer
                // is absent, missingId was updated to that id just before its check, so the
                // message names the footer.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                // This branch needs a TabsBackgroundActivity host. Any other host throws
                // ClassCastException before the picker is touched.
                val activity = host as TabsBackgroundActivity
                val mediaType = androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly
                // The request restricts the system picker to images. Launching only starts the
                // picker, and the chosen item comes back through whatever result callback
                // pickMedia was registered with.
                activity.pickMedia.launch(PickVisualMediaRequest(mediaType))
                // Unit is returned only to satisfy the Any result, and callers get no value from
                // this branch.
                return Unit
            }
            else -> {
                // backupPrefs
                val context = (host as JoltPreference).context
                // Mode 0 is Context.MODE_PRIVATE. The same name always returns the same
                // preferences file for the app process.
                return context.getSharedPreferences("backup_pref", 0)
            }
        }
    }
}
