/*
 * Shows a bottom sheet built from R.layout.category_pick with three clickable options, and defines
 * a PickCallback whose actions are either PickedAction or CancelledAction. A callback can be
 * handed in through the secondary constructor. onCreate calls setupSheet, and onCreateView
 * inflates the layout and validates each option before storing the binding. onViewCreated then
 * wires a listener to each option and logs a screen view.
 */
package app.playback

import com.zenvovo.phoneapp.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.analytics.AppUtils
import app.analytics.ScreenViewEvent
import app.dialog.ButtonClickListener
import app.dialog.ClickActionListener
import app.inject.BaseBottomSheetDialogFragment
import app.ui.binding.CategoryPickBinding
import app.ui.listeners.NavigationClickListener
import views.ViewFinder as ViewLookup

class CategoryPickSheet() : BaseBottomSheetDialogFragment() {

    /**
     * Set only in onCreateView; the later onViewCreated reads it, and any earlier read throws.
     */
    lateinit var bsCategorieOptionBinding: CategoryPickBinding

    var callback: PickCallback? = null

    /**
     * The framework recreates fragments through the no-argument constructor. A callback passed
     * here is therefore not restored after recreation, and the field then starts as null.
     */
    constructor(callback: PickCallback) : this() {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSheet()
    }

    companion object {
        const val DEFAULT_ARG = 0
    }

    interface PickCallback {
        fun onAction(action: PickAction)
    }

    /**
     * Two stateless classes, so compare them with is rather than equality. A when over PickAction
     * needs only these two branches.
     */
    sealed class PickAction {

        class PickedAction : PickAction()

        class CancelledAction : PickAction()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = layoutInflater
            .inflate(
                R.layout.category_pick,
                null, false
            )

        // The view with ID actionView is kept as navigationOption. A missing ID throws
        // NullPointerException with the resource name, and a view of the wrong type throws
        // ClassCastException.
        val navigationOption = ViewLookup.findChildViewById(view, R.id.actionView) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.actionView)}")

        val clickOption = ViewLookup.findChildViewById(view, R.id.clickOption) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.clickOption)}")

        val buttonOption = ViewLookup.findChildViewById(view, R.id.buttonOption) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.buttonOption)}")

        // The root has to be a LinearLayout for this cast. The trailing 0 is passed to the binding
        // unchanged.
        val binding = CategoryPickBinding(
            view as LinearLayout,
            navigationOption,
            clickOption,
            buttonOption,
            0
        )

        this.bsCategorieOptionBinding = binding
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding exists. Each option gets its own listener built
        // from this sheet and an integer.
        this.bsCategorieOptionBinding.clickOption.setOnClickListener(NavigationClickListener(this, 3))
        this.bsCategorieOptionBinding.buttonOption.setOnClickListener(ClickActionListener(this, 4))
        this.bsCategorieOptionBinding.navigationOption.setOnClickListener(ButtonClickListener(this, 5))
        AppUtils.logEvent(ScreenViewEvent(screenKey = AppUtils.screenName(this), screenName = AppUtils.screenName(this)))
    }

}
