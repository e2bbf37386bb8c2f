/*
 * Builds a view-related object for one of two screens, chosen by the caller code given at
 * construction. Code 0 casts the target to AppIconActivity and returns an icon adapter wired to an
 * IconSelectionCallback. Every other code casts it to SIMRingtonesActivity, inflates the SIM
 * ringtones layout and assembles a SIMRingtonesBinding from its required child views. A target of
 * the wrong type fails at the cast.
 */
package app.ui.callbacks

import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import adapters.AppIconAdapter
import app.inject.BaseActivity
import views.ViewFinder as ChildViews
import com.zenvovo.phoneapp.ui.activities.AppIconActivity
import com.zenvovo.phoneapp.ui.activities.sounds.SIMRingtonesActivity
import databinding.SimListBinding
import app.ui.binding.ToolbarBinding
import icons.IconSelectionCallback
import com.zenvovo.phoneapp.R

class BindingFactory(

    private val target: BaseActivity,

    private val caller: Int

) : () -> Any {



    override fun invoke(): Any {

        return when (caller) {

            0 -> {

                val activity = target as AppIconActivity

                AppIconAdapter(activity, IconSelectionCallback(activity, 4))

            }

            else -> {

                val activity = target as SIMRingtonesActivity

                // Inflated with no parent and not attached, so the inflated root itself becomes
                // the binding's root.
                val view = activity.layoutInflater.inflate(R.layout.activity_sim_ringtones, null, false)

                // Tracks the view that was missing when the binding cannot be built
                var id = R.id.issues_stub

                // Each view that is found moves id on to the next required view, so when the chain
                // stops, id names the first missing one. For example, if the stub and container
                // are found but the toolbar is not, id is left at toolbar_layout.
                val stub = ChildViews.findById(view, R.id.issues_stub) as ViewStub?

                if (stub != null) {

                    id = R.id.sim_slot_container

                    val layout = ChildViews.findById(view, R.id.sim_slot_container) as LinearLayout?

                    if (layout != null) {

                        id = R.id.toolbar_layout

                        val toolbarView = ChildViews.findById(view, R.id.toolbar_layout)

                        if (toolbarView != null) {

                            // The root is cast to RelativeLayout, so the layout's root element
                            // must be of that type.
                            return SIMRingtonesBinding(view as RelativeLayout, stub, layout, ToolbarBinding.bind(toolbarView))

                        }

                    }

                }

                // Reached only when one of the three lookups returned null.
                val resourceName = view.resources.getResourceName(id)

                throw NullPointerException("Missing required view with ID: " + resourceName)

            }

        }

    }



}
