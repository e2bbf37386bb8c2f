package app.background.callbacks

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AssignContactsBinding
import app.ui.binding.FragmentFavouritesBinding
import app.ui.binding.ToolbarBinding
import views.ViewFinder
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground

/**
 * Inflates the AssignContactsBackground layout and binds its views, failing on the first required view
 * that is missing.
 */
class AssignContactsInflater(private val activity: AssignContactsBackground) : () -> AssignContactsBinding {
    /**
     * Each required view is looked up in a fixed order and the first one missing stops the chain.
     * The CardView, the two ImageViews and the ConstraintLayout checked near the end must exist
     * but are not passed to the binding.
     */
    override fun invoke(): AssignContactsBinding {
        // Inflated with no parent and attachToRoot false, so the caller decides where the view is
        // attached.
        val view = activity.layoutInflater.inflate(2131623974, null, false)
        // The id looked up last names the missing view in the exception.
        var missingId = 2131427468
        val button = ViewFinder.find(view, 2131427468) as FloatingActionButton?
        if (button != null) {
            missingId = 2131427493
            val frameLayout = ViewFinder.find(view, 2131427493) as FrameLayout?
            if (frameLayout != null) {
                missingId = 2131427790
                val imageView = ViewFinder.find(view, 2131427790) as ImageView?
                if (imageView != null) {
                    missingId = 2131428204
                    // Checked for presence only; the found view is not kept.
                    if ((ViewFinder.find(view, 2131428204) as CardView?) != null) {
                        missingId = 2131428330
                        val linearLayout = ViewFinder.find(view, 2131428330) as LinearLayout?
                        if (linearLayout != null) {
                            missingId = 2131428352
                            val recyclerView = ViewFinder.find(view, 2131428352) as RecyclerView?
                            if (recyclerView != null) {
                                missingId = 2131428565
                                if ((ViewFinder.find(view, 2131428565) as ImageView?) != null) {
                                    missingId = 2131428566
                                    if ((ViewFinder.find(view, 2131428566) as ImageView?) != null) {
                                        missingId = 2131428590
                                        if ((ViewFinder.find(view, 2131428590) as ConstraintLayout?) != null) {
                                            missingId = 2131428607
                                            val favouritesView = ViewFinder.find(view, 2131428607)
                                            if (favouritesView != null) {
                                                // The included layout's root is wrapped in its own
                                                // binding before the next lookup.
                                                val favouritesBinding = FragmentFavouritesBinding.bind(favouritesView)
                                                missingId = 2131429030
                                                val toolbarView = ViewFinder.find(view, 2131429030)
                                                if (toolbarView != null) {
                                                    val toolbarBinding = ToolbarBinding.bind(toolbarView)
                                                    missingId = 2131429132
                                                    val relativeLayout =
                                                        ViewFinder.find(view, 2131429132) as RelativeLayout?
                                                    if (relativeLayout != null) {
                                                        missingId = 2131429136
                                                        val playerView =
                                                            ViewFinder.find(view, 2131429136) as PlayerView?
                                                        if (playerView != null) {
                                                            // The root is cast to RelativeLayout; a root of any
                                                            // other type throws ClassCastException here, not the
                                                            // NullPointerException below.
                                                            return AssignContactsBinding(
                                                                view as RelativeLayout, button, frameLayout,
                                                                imageView, linearLayout, recyclerView,
                                                                favouritesBinding, toolbarBinding, relativeLayout,
                                                                playerView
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
        // Reached only when a lookup returned null. getResourceName gives the package:type/entry
        // name of the id and throws Resources.NotFoundException for an unknown id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
