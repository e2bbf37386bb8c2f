/*
 * Shows a bottom sheet built from R.layout.category_option with four clickable rows, and defines a
 * callback type whose actions are three stateless CategoryAction subclasses. onCreate calls
 * setupSheet. onCreateView inflates the layout and checks that every required row exists before
 * storing the binding. onViewCreated then attaches a listener to each row and logs a screen view.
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
import app.inject.BaseBottomSheetDialogFragment
import app.ui.binding.CategoryOptionBinding
import app.ui.listeners.ActionClickListener2
import app.ui.listeners.DispatchClickListener
import app.ui.listeners.DispatchingClickListener2
import app.ui.listeners.IgnoreCallClick
import views.ViewFinder as ViewLookup

class CategoryOptionSheet() : BaseBottomSheetDialogFragment() {

    companion object {
        const val DEFAULT_ARG = 0
    }

    /**
     * Assigned only in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException, and onViewCreated depends on it being set.
     */
    lateinit var bsCategorieOptionBinding: CategoryOptionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSheet()
    }

    interface ActionCallback {
        fun onAction(action: CategoryAction)
    }

    /**
     * Starts as null and is assigned from outside after construction, so callers must null-check
     * it before invoking onAction.
     */
    var callback: ActionCallback? = null

    /**
     * The subclasses are plain classes, not objects, so two instances are never equal by ==.
     * Receivers should tell them apart with is checks, and a when over CategoryAction is
     * exhaustive with these three cases.
     */
    sealed class CategoryAction {

        class SelectAction : CategoryAction()

        class ClearAction : CategoryAction()

        class ResetAction : CategoryAction()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with a null parent and attachToRoot false, so the fragment framework attaches
        // the returned view itself. It uses the fragment's layoutInflater rather than the inflater
        // argument.
        val view = layoutInflater
            .inflate(
                R.layout.category_option, null, false
            )
        // Each lookup casts to a nullable LinearLayout and throws NullPointerException naming the
        // resource when the ID is absent. A view of another type fails the cast with
        // ClassCastException instead. The view with ID actionView is kept as ignoreCall.
        val ignoreCall = ViewLookup.findChildViewById(view, R.id.actionView) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.actionView)}")

        val dispatchCall = ViewLookup.findChildViewById(view, R.id.dispatchCall) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.dispatchCall)}")

        val actionTwo = ViewLookup.findChildViewById(view, R.id.actionTwo) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.actionTwo)}")

        val dispatchingTwo = ViewLookup.findChildViewById(view, R.id.dispatchingTwo) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.dispatchingTwo)}")

        // The root must itself be a LinearLayout or this cast throws. The four rows are passed in
        // the order of the constructor's parameters.
        val binding = CategoryOptionBinding(
            view as LinearLayout,
            ignoreCall,
            dispatchCall,
            actionTwo,
            dispatchingTwo
        )

        this.bsCategorieOptionBinding = binding
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding is already set. Each row gets its own listener
        // built from this sheet and an integer.
        this.bsCategorieOptionBinding.dispatchingTwo.setOnClickListener(IgnoreCallClick(this, 9))
        this.bsCategorieOptionBinding.actionTwo.setOnClickListener(DispatchClickListener(this, 8))
        this.bsCategorieOptionBinding.ignoreCall.setOnClickListener(ActionClickListener2(this, 6))
        this.bsCategorieOptionBinding.dispatchCall.setOnClickListener(DispatchingClickListener2(this, 6))
        // Logged once per view creation, so a recreated view logs it again. Both the key and the
        // name come from AppUtils.screenName(this).
        AppUtils.logEvent(ScreenViewEvent(screenKey = AppUtils.screenName(this), screenName = AppUtils.screenName(this)))
    }

}
