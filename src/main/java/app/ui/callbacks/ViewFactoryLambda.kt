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

/**
 * Type 0 builds the JoltProPackages layout binding; any other type builds a GroupListAdapter. The
 * owner must match the type, or the cast throws ClassCastException.
 */
class ViewFactoryLambda(
    private val owner: BaseActivity,
    private val type: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (type) {
            0 -> {
                val activity = owner as JoltProPackages
                // Inflated without a parent, so the caller attaches the root.
                val root = activity.layoutInflater.inflate(2131624003, null, false)
                val firstImage: ImageView = requireChild(root, 2131427539)
                val secondImage: ImageView = requireChild(root, 2131427706)
                // Views that are not kept are still looked up, so a layout lacking them fails
                // here.
                requireChild<TextView>(root, 2131427840)
                val firstText: TextView = requireChild(root, 2131427971)
                val firstRow: LinearLayout = requireChild(root, 2131428087)
                val secondText: TextView = requireChild(root, 2131428088)
                requireChild<TextView>(root, 2131428089)
                val firstButton: MaterialButton = requireChild(root, 2131428103)
                val thirdText: TextView = requireChild(root, 2131428310)
                val secondRow: LinearLayout = requireChild(root, 2131428341)
                val firstList: RecyclerView = requireChild(root, 2131428342)
                val fourthText: TextView = requireChild(root, 2131428343)
                val secondButton: MaterialButton = requireChild(root, 2131428377)
                // Children of the included bottom layout are looked up inside it, so an ID shared
                // with root, such as 2131427840, resolves within the container.
                val bottomContainer: View = requireChild(root, 2131428633)
                val bottomCard: MaterialCardView = requireChild(bottomContainer, 2131427651)
                val bottomFirstText: TextView = requireChild(bottomContainer, 2131427840)
                val bottomSecondText: TextView = requireChild(bottomContainer, 2131428970)
                val bottomThirdText: TextView = requireChild(bottomContainer, 2131429025)
                // The included layout's root must be a RelativeLayout, or the cast throws.
                val bottomBinding = BottomContainerBinding(
                    bottomContainer as RelativeLayout,
                    bottomCard,
                    bottomFirstText,
                    bottomSecondText,
                    bottomThirdText
                )
                val card: MaterialCardView = requireChild(root, 2131428680)
                val thirdButton: MaterialButton = requireChild(root, 2131428709)
                val thirdRow: LinearLayout = requireChild(root, 2131428948)
                val secondList: RecyclerView = requireChild(root, 2131428949)
                val fifthText: TextView = requireChild(root, 2131428950)
                val tabs: TabLayout = requireChild(root, 2131428966)
                requireChild<TextView>(root, 2131428970)
                requireChild<ImageView>(root, 2131429017)
                requireChild<TextView>(root, 2131429025)
                val pager: ViewPager2 = requireChild(root, 2131429143)
                // Arguments must follow the binding constructor's order; root must be a
                // NestedScrollView.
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
        // Only descendants of root are searched, not root itself. getResourceName throws
        // Resources.NotFoundException if the ID is unknown.
        return ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

}
