/*
 * Builds a feedback bottom sheet from R.layout.feedback with thirteen required child views: three
 * layouts, five buttons and five images. It also offers two methods that switch which layout in
 * the binding is visible. onCreate calls setupSheet, and onCreateView looks up every view and
 * fails fast if one is absent. onViewCreated attaches listeners to ten of those views and logs a
 * screen view. The state methods read the lateinit binding, so they work only after onCreateView
 * has run.
 */
package app.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.analytics.AppUtils
import app.analytics.ScreenViewEvent
import app.dialer.calls.CallClickListener
import app.dialog.ProfileClickListener
import app.dialog.RouteClickListener
import app.handlers.ActionClickRouter
import app.handlers.ClickRouter
import app.inject.BaseBottomSheetDialogFragment
import app.profile.ProfileActivateClickListener
import app.ui.binding.FeedbackBinding
import app.ui.listeners.ClickHandler
import app.ui.listeners.FilterClickHandler
import views.ViewFinder as ViewLookup
import com.zenvovo.phoneapp.R
import com.google.android.material.button.MaterialButton

class FeedbackSheet() : BaseBottomSheetDialogFragment() {

    /**
     * Assigned only in onCreateView; onViewCreated and both state methods read it.
     */
    lateinit var bsCategorieOptionBinding: FeedbackBinding

    companion object {
        const val DEFAULT_ARG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSheet()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, since the fragment framework attaches the returned view
        // itself. The inflater argument is not used.
        val view = layoutInflater.inflate(R.layout.feedback, null, false)

        // Every lookup follows one pattern: a missing ID throws NullPointerException naming the
        // resource, and a view of the wrong type throws ClassCastException from the cast. The
        // expected types differ per ID: one, seven and eight must be LinearLayouts, two to six
        // MaterialButtons, and nine to thirteen ImageViews.
        val one = ViewLookup.findChildViewById(view, R.id.one) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.one)}")

        val two = ViewLookup.findChildViewById(view, R.id.two) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.two)}")

        val three = ViewLookup.findChildViewById(view, R.id.three) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.three)}")

        val four = ViewLookup.findChildViewById(view, R.id.four) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.four)}")

        val five = ViewLookup.findChildViewById(view, R.id.five) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.five)}")

        val six = ViewLookup.findChildViewById(view, R.id.six) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.six)}")

        val seven = ViewLookup.findChildViewById(view, R.id.seven) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.seven)}")

        val eight = ViewLookup.findChildViewById(view, R.id.eight) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.eight)}")

        val nine = ViewLookup.findChildViewById(view, R.id.nine) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.nine)}")

        val ten = ViewLookup.findChildViewById(view, R.id.ten) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ten)}")

        val eleven = ViewLookup.findChildViewById(view, R.id.eleven) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.eleven)}")

        val twelve = ViewLookup.findChildViewById(view, R.id.twelve) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.twelve)}")

        val thirteen = ViewLookup.findChildViewById(view, R.id.thirteen) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.thirteen)}")

        // The root must be a LinearLayout. The thirteen views are passed in constructor order, so
        // adding a view to the layout also means adding it here in the matching position.
        val binding = FeedbackBinding(
            view as LinearLayout,
            one,
            two,
            three,
            four,
            five,
            six,
            seven,
            eight,
            nine,
            ten,
            eleven,
            twelve,
            thirteen
        )

        this.bsCategorieOptionBinding = binding
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views one, seven and eight get no listener here. Two listener classes share the simple
        // name ActionClickListener, so six and two use fully qualified names to pick the
        // app.incall2 and app.dialog versions. Each listener receives this sheet and an integer.
        this.bsCategorieOptionBinding.four.setOnClickListener(CallClickListener(this, 3))
        this.bsCategorieOptionBinding.five.setOnClickListener(ClickRouter(this, 3))
        this.bsCategorieOptionBinding.six.setOnClickListener(app.incall2.ActionClickListener(this, 4))
        this.bsCategorieOptionBinding.nine.setOnClickListener(ActionClickRouter(this, 5))
        this.bsCategorieOptionBinding.ten.setOnClickListener(ClickHandler(this, 7))
        this.bsCategorieOptionBinding.eleven.setOnClickListener(FilterClickHandler(this, 4))
        this.bsCategorieOptionBinding.twelve.setOnClickListener(ProfileClickListener(this, 5))
        this.bsCategorieOptionBinding.thirteen.setOnClickListener(ProfileActivateClickListener(this, 5))
        this.bsCategorieOptionBinding.three.setOnClickListener(RouteClickListener(this, 6))
        this.bsCategorieOptionBinding.two.setOnClickListener(app.dialog.ActionClickListener(this, 4))
        // Logged once per view creation, not on every resume.
        AppUtils.logEvent(ScreenViewEvent(screenKey = AppUtils.screenName(this), screenName = AppUtils.screenName(this)))
    }

    /**
     * Calls AppUtils.hide on awesomeLayout and reviewLayout before AppUtils.show on sadLayout,
     * leaving sadLayout the only one of the three shown. Throws if called before onCreateView has
     * set the binding.
     */
    fun showSadState() {
        AppUtils.hide(this.bsCategorieOptionBinding.awesomeLayout)
        AppUtils.hide(this.bsCategorieOptionBinding.reviewLayout)
        AppUtils.show(this.bsCategorieOptionBinding.sadLayout)
    }

    /**
     * Mirrors showSadState with sadLayout and awesomeLayout swapped. Calling one state method
     * after the other swaps the visible layout, while reviewLayout stays hidden in both cases.
     */
    fun showAwesomeState() {
        AppUtils.hide(this.bsCategorieOptionBinding.sadLayout)
        AppUtils.hide(this.bsCategorieOptionBinding.reviewLayout)
        AppUtils.show(this.bsCategorieOptionBinding.awesomeLayout)
    }

}
