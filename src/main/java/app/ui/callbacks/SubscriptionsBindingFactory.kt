/*
 * Inflates the subscriptions layout and builds a SubscriptionsBinding from its results list,
 * subscriptions button and toolbar. The views are looked up in order, and the id variable moves on
 * with each success. A failed lookup therefore throws a NullPointerException naming the first view
 * that was missing.
 */
package app.ui.callbacks

import android.widget.LinearLayout
import views.ViewFinder as ChildViews
import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.ui.activities.SubscriptionsActivity
import databinding.SubscriptionsBinding
import app.ui.binding.ToolbarBinding
import com.zenvovo.phoneapp.R

class SubscriptionsBindingFactory(

    private val activity: SubscriptionsActivity

) : () -> Any {



    override fun invoke(): Any {

        // Inflated without a parent, so the inflated root is used directly as the binding root.
        val view = activity.layoutInflater.inflate(R.layout.activity_subscriptions, null, false)

        // Tracks the view that was missing when the binding cannot be built
        var id = R.id.results_list

        // For example, if the results list is missing, id is still results_list and that name
        // appears in the error.
        val layout = ChildViews.findById(view, R.id.results_list) as LinearLayout?

        if (layout != null) {

            id = R.id.subscriptions_button

            val button = ChildViews.findById(view, R.id.subscriptions_button) as MaterialButton?

            if (button != null) {

                id = R.id.toolbar_layout

                val toolbarView = ChildViews.findById(view, R.id.toolbar_layout)

                if (toolbarView != null) {

                    // The root is cast to LinearLayout, so the layout's root element must be of
                    // that type.
                    return SubscriptionsBinding(view as LinearLayout, layout, button, ToolbarBinding.bind(toolbarView))

                }

            }

        }

        val resourceName = view.resources.getResourceName(id)

        throw NullPointerException("Missing required view with ID: " + resourceName)

    }



}
