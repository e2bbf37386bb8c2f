/*
 * Holds the pro packages screen's nineteen views under a NestedScrollView root: the monthly and
 * yearly plan rows with their prices, the continue, restore and manage buttons, two lists, a tab
 * strip with its pager, and the bottom bar as a nested BottomContainerBinding. Nothing is looked
 * up here; the builder passes every view.
 */
package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout

/** Binding of layout/activity_pro_packages, built by ViewFactoryLambda(activity, 0). */
class ActivityJoltProPackagesBinding(
    private val rootView: NestedScrollView,
    @JvmField val closeBtn: ImageView,
    @JvmField val headerImage: ImageView,
    @JvmField val joltProTitle: TextView,
    @JvmField val monthlyPlan: LinearLayout,
    @JvmField val monthlyPrice: TextView,
    @JvmField val continueBtn: MaterialButton,
    @JvmField val trialText: TextView,
    @JvmField val yearlyPlan: LinearLayout,
    @JvmField val packagesList: RecyclerView,
    @JvmField val yearlyPrice: TextView,
    @JvmField val restorePurchase: MaterialButton,
    @JvmField val bottomContainer: BottomContainerBinding,
    @JvmField val referralCard: MaterialCardView,
    @JvmField val manageSubscription: MaterialButton,
    @JvmField val inAppRow: LinearLayout,
    @JvmField val inAppList: RecyclerView,
    @JvmField val inAppTitle: TextView,
    @JvmField val showcaseTabs: TabLayout,
    @JvmField val showcasePager: ViewPager2
) : ViewBinding {
    /**
     * The root is the scroll view, so the whole screen scrolls as one. It is returned with that
     * type rather than as View.
     */
    override fun getRoot(): NestedScrollView = rootView
}
