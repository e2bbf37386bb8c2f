/*
 * Builds one of two objects for an activity, chosen by type. Type 0 inflates the pro packages
 * layout and wraps it in ActivityJoltProPackagesBinding, including a nested
 * BottomContainerBinding. Any other value makes a GroupListAdapter for the contact picker. The
 * owner is cast to the activity each case expects, so the caller must pair type with the matching
 * activity and cast the returned Any back.
 */
package app.ui.callbacks

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.inject.BaseActivity
import app.ui.adapter.GroupListAdapter
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.pickers.ContactPickerActivity
import databinding.ActivityJoltProPackagesBinding
import databinding.BottomContainerBinding
import com.zenvovo.phoneapp.R

class ViewFactoryLambda(
    private val owner: BaseActivity,
    private val type: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (type) {
            0 -> {
                // A type of 0 with an owner that is not JoltProPackages fails here with
                // ClassCastException.
                val activity = owner as JoltProPackages
                // Inflated without a parent, so the view is not attached here and layout params on
                // the layout's root tag are not applied.
                val root = activity.layoutInflater.inflate(R.layout.activity_pro_packages, null, false)
                // Each lookup throws as soon as its ID is missing, so a layout lacking several of
                // these views fails at the first absent one in this order.
                val firstImage: ImageView = requireChild(root, R.id.pro_first_image)
                val secondImage: ImageView = requireChild(root, R.id.pro_second_image)
                // The result is not kept, but a layout without this view still fails here with the
                // same exception as the other lookups.
                requireChild<TextView>(root, R.id.pro_bottom_first_text)
                val firstText: TextView = requireChild(root, R.id.pro_first_text)
                val firstRow: LinearLayout = requireChild(root, R.id.pro_first_row)
                val secondText: TextView = requireChild(root, R.id.pro_second_text)
                requireChild<TextView>(root, R.id.pro_caption_text)
                val firstButton: MaterialButton = requireChild(root, R.id.pro_first_button)
                val thirdText: TextView = requireChild(root, R.id.pro_third_text)
                val secondRow: LinearLayout = requireChild(root, R.id.pro_second_row)
                val firstList: RecyclerView = requireChild(root, R.id.pro_first_list)
                val fourthText: TextView = requireChild(root, R.id.pro_fourth_text)
                val secondButton: MaterialButton = requireChild(root, R.id.pro_second_button)
                // Children of the included bottom layout are looked up inside it, so an ID shared
                // with root, such as R.id.pro_bottom_first_text, resolves within the container.
                val bottomContainer: View = requireChild(root, R.id.pro_bottom_container)
                val bottomCard: MaterialCardView = requireChild(bottomContainer, R.id.pro_bottom_card)
                val bottomFirstText: TextView = requireChild(bottomContainer, R.id.pro_bottom_first_text)
                val bottomSecondText: TextView = requireChild(bottomContainer, R.id.pro_bottom_second_text)
                // The bottom layout's title_text fills the binding's third text slot.
                val bottomThirdText: TextView = requireChild(bottomContainer, R.id.title_text)
                // bottomContainer must be a RelativeLayout, or the cast throws.
                val bottomBinding = BottomContainerBinding(
                    bottomContainer as RelativeLayout,
                    bottomCard,
                    bottomFirstText,
                    bottomSecondText,
                    bottomThirdText
                )
                val card: MaterialCardView = requireChild(root, R.id.pro_card)
                val thirdButton: MaterialButton = requireChild(root, R.id.pro_third_button)
                val thirdRow: LinearLayout = requireChild(root, R.id.pro_third_row)
                val secondList: RecyclerView = requireChild(root, R.id.pro_second_list)
                val fifthText: TextView = requireChild(root, R.id.pro_fifth_text)
                val tabs: TabLayout = requireChild(root, R.id.pro_tabs)
                // These three lookups on root are presence checks like the earlier ones.
                requireChild<TextView>(root, R.id.pro_bottom_second_text)
                requireChild<ImageView>(root, R.id.pro_image)
                requireChild<TextView>(root, R.id.title_text)
                val pager: ViewPager2 = requireChild(root, R.id.pro_pager)
                // Arguments must follow the binding constructor's order, and root must be a
                // NestedScrollView for the cast to succeed.
                ActivityJoltProPackagesBinding(
                    root as NestedScrollView,
                    firstImage,
                    secondImage,
                    firstText,
                    firstRow,
                    secondText,
                    firstButton,
                    thirdText,
                    secondRow,
                    firstList,
                    fourthText,
                    secondButton,
                    bottomBinding,
                    card,
                    thirdButton,
                    thirdRow,
                    secondList,
                    fifthText,
                    tabs,
                    pager
                )
            }
        else -> {
            // Any type other than 0 lands here, so the owner must be a ContactPickerActivity or
            // the cast throws.
            val activity = owner as ContactPickerActivity
            GroupListAdapter(
                activity.contactsHelper,
                activity,
                false,
                ContactPickerActivity.SelectionCallback(activity)
            )
        }


        }
    }

    // Looks up a child view, failing like a generated view binding when it is absent.
    private fun <T : View> requireChild(root: View, id: Int): T {
        // findChildViewById searches each direct child of root and that child's descendants, and
        // returns null when nothing matches. The message then carries the full resource name in
        // package:id/name form, such as one ending in id/pro_pager.
        return ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

}
