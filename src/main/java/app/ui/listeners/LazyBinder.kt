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
    /**
     * Kinds 0 to 3 return from inside the when; every other kind falls through to the
     * IconAnimationFragment layout below. A target of the wrong type throws ClassCastException.
     */
    override fun invoke(): Any? {
        when (kind) {
            // requireContext throws IllegalStateException if the fragment is not attached when
            // this runs.
            0 -> return (target as JoltRemoteConfig).let { frag -> frag.requireContext().getColor(R.color.colorAccent) }
            // If popupHolder or its popup is null nothing is touched, but Unit is still returned.
            1 -> return (target as FavouritesFragment).let { frag ->
                frag.popupHolder?.popup?.let { popup ->
                    val window = popup.window
                    window.dismiss()
                    // The content view is cleared only after dismiss, so the window stops
                    // referencing it once it is off screen.
                    window.setContentView(null)
                }
                Unit
            }
            2 -> {
                val activity = target as DisplayIncomingCallAsActivity
                // Inflated with no parent and attachToRoot false, so the root is returned detached
                // and is not added to any view group here.
                val view = activity.layoutInflater.inflate(2131623995, null, false)
                // Each lookup records its ID first, so a missing child view is reported by that ID
                var missingId = 2131427545
                // A null lookup returns from this labelled block only, not from invoke. Control
                // then reaches the throw with missingId still set to the ID that failed.
                run lookup@{
                    val layout = ViewFinder.find(view, 2131427545) as LinearLayout? ?: return@lookup
                    missingId = 2131427546
                    val icon1 = ViewFinder.find(view, 2131427546) as ImageView? ?: return@lookup
                    missingId = 2131427547
                    val icon2 = ViewFinder.find(view, 2131427547) as ImageView? ?: return@lookup
                    missingId = 2131428096
                    val toggle = ViewFinder.find(view, 2131428096) as MaterialSwitch? ?: return@lookup
                    missingId = 2131428097
                    val layout1 = ViewFinder.find(view, 2131428097) as LinearLayout? ?: return@lookup
                    missingId = 2131428098
                    val icon3 = ViewFinder.find(view, 2131428098) as ImageView? ?: return@lookup
                    missingId = 2131428099
                    val icon4 = ViewFinder.find(view, 2131428099) as ImageView? ?: return@lookup
                    missingId = 2131429030
                    // This view is not cast, because ToolbarBinding.bind takes the found view as
                    // it is.
                    val toolbarView = ViewFinder.find(view, 2131429030) ?: return@lookup
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    // The inflated root must be a LinearLayout, or this cast throws
                    // ClassCastException.
                    return LinearLayoutBinding(
                        view as LinearLayout, layout, icon1, icon2, toggle, layout1, icon3, icon4, toolbar
                    )
                }
                // getResourceName turns the ID into a "package:type/entry" name for the message.
                // It throws Resources.NotFoundException if the ID is unknown.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            3 -> return (target as ContactAvatarActivity).let { activity ->
                val onPicked = androidx.room.CallbackDispatcher(activity, 6)
                AvatarPicker(activity, activity.contactsHelper, onPicked)
            }
        }
        // This is the fallback for every kind not matched above, including negative ones.
        val frag = target as IconAnimationFragment
        val view = frag.layoutInflater.inflate(2131624194, null, false)
        // Each lookup records its ID first, so a missing child view is reported by that ID
        var missingId = 2131427934
        run lookup@{
            // The first ten lookups only check that each child exists with the expected type.
            // Their results are not passed to the binding.
            ViewFinder.find(view, 2131427934) as RelativeLayout? ?: return@lookup
            missingId = 2131428142
            ViewFinder.find(view, 2131428142) as TextView? ?: return@lookup
            missingId = 2131428172
            ViewFinder.find(view, 2131428172) as CardView? ?: return@lookup
            missingId = 2131428173
            ViewFinder.find(view, 2131428173) as CardView? ?: return@lookup
            missingId = 2131428174
            ViewFinder.find(view, 2131428174) as CardView? ?: return@lookup
            missingId = 2131428175
            ViewFinder.find(view, 2131428175) as CardView? ?: return@lookup
            missingId = 2131428176
            ViewFinder.find(view, 2131428176) as CardView? ?: return@lookup
            missingId = 2131428177
            ViewFinder.find(view, 2131428177) as CardView? ?: return@lookup
            missingId = 2131428178
            ViewFinder.find(view, 2131428178) as CardView? ?: return@lookup
            missingId = 2131428179
            ViewFinder.find(view, 2131428179) as CardView? ?: return@lookup
            missingId = 2131428192
            val icon1 = ViewFinder.find(view, 2131428192) as ImageView? ?: return@lookup
            missingId = 2131428193
            val icon2 = ViewFinder.find(view, 2131428193) as ImageView? ?: return@lookup
            missingId = 2131428194
            val icon3 = ViewFinder.find(view, 2131428194) as ImageView? ?: return@lookup
            missingId = 2131428195
            val icon4 = ViewFinder.find(view, 2131428195) as ImageView? ?: return@lookup
            missingId = 2131428196
            val icon5 = ViewFinder.find(view, 2131428196) as ImageView? ?: return@lookup
            missingId = 2131428197
            val icon6 = ViewFinder.find(view, 2131428197) as ImageView? ?: return@lookup
            missingId = 2131428198
            val icon7 = ViewFinder.find(view, 2131428198) as ImageView? ?: return@lookup
            missingId = 2131428199
            val icon8 = ViewFinder.find(view, 2131428199) as ImageView? ?: return@lookup
            missingId = 2131429023
            val image = ViewFinder.find(view, 2131429023) as ShapeableImageView? ?: return@lookup
            missingId = 2131429030
            val includeView = ViewFinder.find(view, 2131429030) ?: return@lookup
            val include = IncludeBinding.bind(includeView)
            // The inflated root must be a RelativeLayout for this cast to succeed.
            return RelativeLayoutBinding(
                view as RelativeLayout, icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, image, include
            )
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
