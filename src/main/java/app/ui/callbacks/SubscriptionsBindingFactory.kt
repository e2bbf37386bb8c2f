package app.ui.callbacks

import android.widget.LinearLayout
import views.ViewFinder as ChildViews
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.ui.activities.SubscriptionsActivity
import databinding.SubscriptionsBinding
import app.ui.binding.ToolbarBinding

/**
 * Builds the subscriptions screen binding by inflating its layout and checking that each required
 * child view exists.
 */
class SubscriptionsBindingFactory(

    private val activity: SubscriptionsActivity

) : () -> Any {



    override fun invoke(): Any {

        val view = activity.layoutInflater.inflate(2131624025, null, false)

        // Tracks the view that was missing when the binding cannot be built
        var id = 2131428352

        // Lookups run in order, and id is moved on before each one, so the exception names the
        // first view that was not found.
        val layout = ChildViews.findById(view, 2131428352) as LinearLayout?

        if (layout != null) {

            id = 2131428376

            val button = ChildViews.findById(view, 2131428376) as MaterialButton?

            if (button != null) {

                id = 2131429030

                val toolbarView = ChildViews.findById(view, 2131429030)

                if (toolbarView != null) {

                    return SubscriptionsBinding(view as LinearLayout, layout, button, ToolbarBinding.bind(toolbarView))

                }

            }

        }

        val resourceName = view.resources.getResourceName(id)

        throw NullPointerException("Missing required view with ID: " + resourceName)

    }



}
