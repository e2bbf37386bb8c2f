/*
 * Produces one value on demand, picked by kind. Kind 0 returns an accent color. Kind 1 dismisses a
 * popup. Kind 2 builds a view binding for the incoming-call display screen. Kind 3 creates an
 * avatar picker. Every other kind builds a binding for the app-icon chooser screen. Both binding
 * paths inflate a layout with no parent, look up each required child in a fixed order, and throw a
 * NullPointerException naming the first one that is missing. Both also bind the toolbar the same
 * way, because ToolbarBinding is imported under both of its names.
 */
package app.ui.listeners

import adapters.AvatarPicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ui.fragments.IconAnimationFragment
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.materialswitch.MaterialSwitch
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.zenvovo.phoneapp.ui.activities.DisplayIncomingCallAsActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import app.ui.binding.ToolbarBinding as IncludeBinding
import app.ui.binding.LinearLayoutBinding
import app.ui.binding.RelativeLayoutBinding
import app.ui.binding.ToolbarBinding
import views.ViewFinder

/** Produces one of several values, chosen by [kind], for the given [target]. */
class LazyBinder(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // The color is read with Context.getColor; requireContext throws if the fragment is
            // not attached.
            0 -> return (target as JoltRemoteConfig).let { frag -> frag.requireContext().getColor(R.color.colorAccent) }
            // When popupHolder or its popup is null, nothing happens, and kind 1 still returns
            // Unit.
            1 -> return (target as FavouritesFragment).let { frag ->
                frag.popupHolder?.popup?.let { popup ->
                    val window = popup.window
                    // The window is dismissed first, and then its content view is cleared to null.
                    window.dismiss()
                    window.setContentView(null)
                }
                Unit
            }
            // Kind 2 returns a LinearLayoutBinding and never falls through to the icon-chooser
            // path, since it either returns or throws.
            2 -> {
                val activity = target as DisplayIncomingCallAsActivity
                val view = activity.layoutInflater.inflate(R.layout.activity_incoming_call_display, null, false)
                // Each lookup records its ID first, so a missing child view is reported by that ID
                var missingId = R.id.incoming_full_screen_layout
                run lookup@{
                    // The lookups run in a fixed order, so if several views are missing, the
                    // exception names the first one in this order.
                    val layout = ViewFinder.find(view, R.id.incoming_full_screen_layout) as LinearLayout? ?: return@lookup
                    missingId = R.id.incoming_full_screen_icon_1
                    val icon1 = ViewFinder.find(view, R.id.incoming_full_screen_icon_1) as ImageView? ?: return@lookup
                    missingId = R.id.incoming_full_screen_icon_2
                    val icon2 = ViewFinder.find(view, R.id.incoming_full_screen_icon_2) as ImageView? ?: return@lookup
                    missingId = R.id.incoming_full_screen_switch
                    val toggle = ViewFinder.find(view, R.id.incoming_full_screen_switch) as MaterialSwitch? ?: return@lookup
                    missingId = R.id.incoming_popup_layout
                    val layout1 = ViewFinder.find(view, R.id.incoming_popup_layout) as LinearLayout? ?: return@lookup
                    missingId = R.id.incoming_popup_icon_1
                    val icon3 = ViewFinder.find(view, R.id.incoming_popup_icon_1) as ImageView? ?: return@lookup
                    missingId = R.id.incoming_popup_icon_2
                    val icon4 = ViewFinder.find(view, R.id.incoming_popup_icon_2) as ImageView? ?: return@lookup
                    missingId = R.id.toolbar_layout
                    // The toolbar include is looked up without a cast and wrapped by
                    // ToolbarBinding.bind.
                    val toolbarView = ViewFinder.find(view, R.id.toolbar_layout) ?: return@lookup
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    // The children are passed in lookup order, and the root is cast to
                    // LinearLayout, so a layout with a different root type throws
                    // ClassCastException.
                    return LinearLayoutBinding(
                        view as LinearLayout, layout, icon1, icon2, toggle, layout1, icon3, icon4, toolbar
                    )
                }
                // Reached only when a lookup above returns null; for example, if everything up to
                // the switch is found but incoming_popup_layout is missing, the message names
                // R.id.incoming_popup_layout.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // Kind 3 returns the new AvatarPicker, which gets the activity's contactsHelper and
            // androidx.room.CallbackDispatcher(activity, 6) as its callback.
            3 -> return (target as ContactAvatarActivity).let { activity ->
                val onPicked = androidx.room.CallbackDispatcher(activity, 6)
                AvatarPicker(activity, activity.contactsHelper, onPicked)
            }
        }
        // Every kind other than 0 to 3 reaches this point, so target must be an
        // IconAnimationFragment.
        val frag = target as IconAnimationFragment
        // The layout is inflated with a null parent and attachToRoot false, so its root is
        // returned unattached.
        val view = frag.layoutInflater.inflate(R.layout.fragment_choose_app_icon, null, false)
        // Each lookup records its ID first, so a missing child view is reported by that ID
        var missingId = R.id.icon_screen_header
        run lookup@{
            // The header, the title and all eight cards are only checked for presence; none of
            // them is kept for the binding.
            ViewFinder.find(view, R.id.icon_screen_header) as RelativeLayout? ?: return@lookup
            missingId = R.id.icon_screen_title
            ViewFinder.find(view, R.id.icon_screen_title) as TextView? ?: return@lookup
            missingId = R.id.icon_card_1
            ViewFinder.find(view, R.id.icon_card_1) as CardView? ?: return@lookup
            missingId = R.id.icon_card_2
            ViewFinder.find(view, R.id.icon_card_2) as CardView? ?: return@lookup
            missingId = R.id.icon_card_3
            ViewFinder.find(view, R.id.icon_card_3) as CardView? ?: return@lookup
            missingId = R.id.icon_card_4
            ViewFinder.find(view, R.id.icon_card_4) as CardView? ?: return@lookup
            missingId = R.id.icon_card_5
            ViewFinder.find(view, R.id.icon_card_5) as CardView? ?: return@lookup
            missingId = R.id.icon_card_6
            ViewFinder.find(view, R.id.icon_card_6) as CardView? ?: return@lookup
            missingId = R.id.icon_card_7
            ViewFinder.find(view, R.id.icon_card_7) as CardView? ?: return@lookup
            missingId = R.id.icon_card_8
            ViewFinder.find(view, R.id.icon_card_8) as CardView? ?: return@lookup
            missingId = R.id.icon1
            // Icons 1 to 8 are kept and passed to the binding in the same order they are looked
            // up.
            val icon1 = ViewFinder.find(view, R.id.icon1) as ImageView? ?: return@lookup
            missingId = R.id.icon2
            val icon2 = ViewFinder.find(view, R.id.icon2) as ImageView? ?: return@lookup
            missingId = R.id.icon3
            val icon3 = ViewFinder.find(view, R.id.icon3) as ImageView? ?: return@lookup
            missingId = R.id.icon4
            val icon4 = ViewFinder.find(view, R.id.icon4) as ImageView? ?: return@lookup
            missingId = R.id.icon5
            val icon5 = ViewFinder.find(view, R.id.icon5) as ImageView? ?: return@lookup
            missingId = R.id.icon6
            val icon6 = ViewFinder.find(view, R.id.icon6) as ImageView? ?: return@lookup
            missingId = R.id.icon7
            val icon7 = ViewFinder.find(view, R.id.icon7) as ImageView? ?: return@lookup
            missingId = R.id.icon8
            val icon8 = ViewFinder.find(view, R.id.icon8) as ImageView? ?: return@lookup
            missingId = R.id.preview_image
            val image = ViewFinder.find(view, R.id.preview_image) as ShapeableImageView? ?: return@lookup
            missingId = R.id.toolbar_layout
            val includeView = ViewFinder.find(view, R.id.toolbar_layout) ?: return@lookup
            // IncludeBinding is the same class as ToolbarBinding under an alias, so this toolbar
            // is bound exactly as in kind 2.
            val include = IncludeBinding.bind(includeView)
            // The root is cast to RelativeLayout, so a layout with a different root type throws
            // ClassCastException.
            return RelativeLayoutBinding(
                view as RelativeLayout, icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, image, include
            )
        }
        // For example, if icon_card_5 is missing, the lookups stop there, missingId holds
        // R.id.icon_card_5, and its resource name goes into the exception message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
