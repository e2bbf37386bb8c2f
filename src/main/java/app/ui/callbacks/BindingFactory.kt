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

/**
 * caller 0 builds an AppIconAdapter for AppIconActivity. Any other value builds the SIM ringtones
 * binding. target must be the matching activity, or the cast throws.
 */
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

                val view = activity.layoutInflater.inflate(2131624022, null, false)

                // Tracks the view that was missing when the binding cannot be built
                var id = 2131428283

                // Views are checked in order, and id is updated before each lookup, so the
                // exception names the first missing view.
                val stub = ChildViews.findById(view, 2131428283) as ViewStub?

                if (stub != null) {

                    id = 2131428867

                    val layout = ChildViews.findById(view, 2131428867) as LinearLayout?

                    if (layout != null) {

                        id = 2131429030

                        val toolbarView = ChildViews.findById(view, 2131429030)

                        if (toolbarView != null) {

                            return SIMRingtonesBinding(view as RelativeLayout, stub, layout, ToolbarBinding.bind(toolbarView))

                        }

                    }

                }

                val resourceName = view.resources.getResourceName(id)

                throw NullPointerException("Missing required view with ID: " + resourceName)

            }

        }

    }



}
