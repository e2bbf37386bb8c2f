/*
 * Builds an AssignContactsBinding by inflating activity_assign_contacts and looking up thirteen
 * ids in a fixed order, with each lookup nested inside the success of the one before it. The id is
 * written to missingId before every lookup. When any lookup returns null, control drops out of the
 * nest to the single throw at the end, and that throw names exactly that id. Four views are only
 * checked for presence and are not handed on, and the favourites and toolbar subtrees are wrapped
 * in their own bindings.
 */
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
import com.zenvovo.phoneapp.R

/**
 * Inflates the AssignContactsBackground layout and binds its views, failing on the first required view
 * that is missing.
 */
class AssignContactsInflater(private val activity: AssignContactsBackground) : () -> AssignContactsBinding {
    override fun invoke(): AssignContactsBinding {
        // The tree is inflated with no parent and is not attached here, so the root's own layout
        // attributes from the XML have no parent to apply them yet.
        val view = activity.layoutInflater.inflate(R.layout.activity_assign_contacts, null, false)
        // The id looked up last names the missing view in the exception.
        var missingId = R.id.assign_contacts_fab
        // The nullable cast passes a missing view through as null, which the next check catches. A
        // view that exists with this id but has another class throws ClassCastException here
        // instead of reaching the named error below.
        val button = ViewFinder.find(view, R.id.assign_contacts_fab) as FloatingActionButton?
        if (button != null) {
            missingId = R.id.media_frame
            val frameLayout = ViewFinder.find(view, R.id.media_frame) as FrameLayout?
            if (frameLayout != null) {
                missingId = R.id.contact_preview_image
                val imageView = ViewFinder.find(view, R.id.contact_preview_image) as ImageView?
                if (imageView != null) {
                    missingId = R.id.assign_contacts_card
                    // Only presence is required: the card must exist in the layout, but the
                    // binding keeps no reference to it.
                    if ((ViewFinder.find(view, R.id.assign_contacts_card) as CardView?) != null) {
                        missingId = R.id.assigned_contacts_layout
                        val linearLayout = ViewFinder.find(view, R.id.assigned_contacts_layout) as LinearLayout?
                        if (linearLayout != null) {
                            missingId = R.id.results_list
                            val recyclerView = ViewFinder.find(view, R.id.results_list) as RecyclerView?
                            if (recyclerView != null) {
                                missingId = R.id.contact_detail_image_1
                                // Both detail images and the phone layout that follows are
                                // presence checks only, like the card above.
                                if ((ViewFinder.find(view, R.id.contact_detail_image_1) as ImageView?) != null) {
                                    missingId = R.id.contact_detail_image_2
                                    if ((ViewFinder.find(view, R.id.contact_detail_image_2) as ImageView?) != null) {
                                        missingId = R.id.phone_layout
                                        if ((ViewFinder.find(view, R.id.phone_layout) as ConstraintLayout?) != null) {
                                            missingId = R.id.favourites_view
                                            val favouritesView = ViewFinder.find(view, R.id.favourites_view)
                                            if (favouritesView != null) {
                                                // The favourites subtree is wrapped in its own
                                                // binding as soon as it is found. If that bind
                                                // throws, its exception propagates from here rather
                                                // than through the missing-view message.
                                                val favouritesBinding = FragmentFavouritesBinding.bind(favouritesView)
                                                missingId = R.id.toolbar_layout
                                                val toolbarView = ViewFinder.find(view, R.id.toolbar_layout)
                                                if (toolbarView != null) {
                                                    // missingId still names toolbar_layout during this
                                                    // bind, but a failure inside bind is its own
                                                    // exception and does not use that name.
                                                    val toolbarBinding = ToolbarBinding.bind(toolbarView)
                                                    missingId = R.id.video_preview_holder
                                                    val relativeLayout =
                                                        ViewFinder.find(view, R.id.video_preview_holder) as RelativeLayout?
                                                    if (relativeLayout != null) {
                                                        missingId = R.id.video_preview_player
                                                        val playerView =
                                                            ViewFinder.find(view, R.id.video_preview_player) as PlayerView?
                                                        if (playerView != null) {
                                                            // The root must itself be a RelativeLayout, or this
                                                            // cast throws. The argument order has to match the
                                                            // AssignContactsBinding constructor exactly, because
                                                            // several parameters share a type, such as the
                                                            // ImageView and the layouts.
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
        // Reached only when some lookup returned null. For example, if results_list is absent,
        // missingId was set to results_list just before that lookup, so getResourceName reports
        // that entry.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
