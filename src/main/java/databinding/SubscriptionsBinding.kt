package databinding

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.ui.binding.ToolbarBinding
import com.google.android.material.button.MaterialButton

/**
 * Binding of activity_subscriptions (built by SubscriptionsBindingFactory): the list the owned
 * subscriptions are added to (@id/results_list), the button that opens the store's subscriptions
 * page (@id/subscriptions_button) and the toolbar.
 */
class SubscriptionsBinding(
    private val rootView: LinearLayout,
    @JvmField val productsLayout: LinearLayout,
    @JvmField val subscriptionsButton: MaterialButton,
    @JvmField val toolbarLayout: ToolbarBinding,
) : ViewBinding {

    /** The screen's root, the view the rows' follow-up work is posted to. */
    @JvmField
    val subscriptionsView: LinearLayout = rootView

    override fun getRoot(): LinearLayout = rootView
}
