/*
 * Computes one value on demand, picked by kind. Kind 0 returns a theme color. Kind 1 shows one of
 * two dialogs and returns Unit. Every other kind inflates the loading-animation layout and binds
 * it into a DetailLayoutBinding. The binding path looks up the child views one at a time and
 * throws a NullPointerException naming the first one that is missing.
 */
package app.ui.listeners

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics.Analytics
import app.ui.fragments.LoadingAnimationFragment
import com.google.android.material.imageview.ShapeableImageView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import app.callbacks4.ContactDetailFunction
import app.ui.binding.DetailLayoutBinding
import app.ui.binding.ToolbarBinding as IncludeBinding
import app.handlers.TabDialogAction
import alerts.AlertDialogBuilder
import app.analytics.AppUtils
import views.ViewFinder

/** Produces one of several values, chosen by [kind], for the given [target]. */
class LazyActionProvider(val target: Any?, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            // The color comes from the itemBackground attribute of the fragment's theme;
            // requireContext throws if the fragment is not attached.
            0 -> return (target as JoltRemoteConfig).let { frag -> AppUtils.getThemeColor(frag.requireContext(), R.attr.itemBackground) }
            // Kind 1 uses hasKnownNumber to pick between ContactDetailFunction(activity, 1) and
            // TabDialogAction(activity, 0). Both branches fill in a non-cancelable builder and
            // show the dialog in the same way.
            1 -> return (target as ContactDetailActivity).let { activity ->
                if (activity.hasKnownNumber()) {
                    val action = ContactDetailFunction(activity, 1)
                    val builder = AlertDialogBuilder(activity, R.style.AlertDialogCustom)
                    builder.params.cancelable = false
                    action.invoke(builder)
                    builder.create().show()
                } else {
                    val action = TabDialogAction(activity, 0)
                    val builder = AlertDialogBuilder(activity, R.style.AlertDialogCustom)
                    builder.params.cancelable = false
                    action.invoke(builder)
                    builder.create().show()
                }
                // The event is logged on both paths, after the dialog has been shown.
                Analytics.logEvent("CONTACT_DETAIL_OPTION", 1)
                Unit
            }
        }
        // Every kind other than 0 and 1 reaches this point, so target must be a
        // LoadingAnimationFragment.
        val frag = target as LoadingAnimationFragment
        // Inflating with a null parent and attachToRoot false returns the layout's own root,
        // unattached to any parent.
        val view = frag.layoutInflater.inflate(R.layout.fragment_loading_animation, null, false)
        // Each lookup records its ID first, so a missing child view is reported by that ID
        var missingId = R.id.icon_screen_header
        run lookup@{
            // The header and title are only checked for presence; they are not passed to the
            // binding.
            ViewFinder.find(view, R.id.icon_screen_header) as RelativeLayout? ?: return@lookup
            missingId = R.id.icon_screen_title
            ViewFinder.find(view, R.id.icon_screen_title) as TextView? ?: return@lookup
            missingId = R.id.loading_icon
            val icon = ViewFinder.find(view, R.id.loading_icon) as ImageView? ?: return@lookup
            missingId = R.id.preview_image
            val image = ViewFinder.find(view, R.id.preview_image) as ShapeableImageView? ?: return@lookup
            missingId = R.id.toolbar_layout
            val includeView = ViewFinder.find(view, R.id.toolbar_layout) ?: return@lookup
            val include = IncludeBinding.bind(includeView)
            // The inflated root is cast to RelativeLayout, so a layout with a different root type
            // throws ClassCastException here.
            return DetailLayoutBinding(view as RelativeLayout, icon, image, include)
        }
        // Reached only when a lookup returns null; for example, if every view up to loading_icon
        // is found but preview_image is missing, the message gives the resource name of
        // R.id.preview_image.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
