/*
 * Shows a bottom sheet from R.layout.action_row with a clickable message view and an action
 * button. onCreate calls setupSheet, and onCreateView validates the required views and stores a
 * binding of the root and two of them. onViewCreated attaches one listener to each. The screen
 * view is logged from onResume, so it is sent again on every resume.
 */
package app.playback

import com.zenvovo.phoneapp.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.analytics.AppUtils
import app.analytics.ScreenViewEvent
import app.dialog.AddProfileClickListener
import app.inject.BaseBottomSheetDialogFragment
import app.ui.binding.ActionRowBinding
import app.ui.listeners.ProceedClickListener
import views.ViewFinder as ViewLookup
import com.google.android.material.button.MaterialButton

class MessageSheet() : BaseBottomSheetDialogFragment() {

    /**
     * Assigned only in onCreateView; reading it earlier throws.
     */
    lateinit var binding: ActionRowBinding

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
        // Inflated without a parent, since the fragment framework attaches the returned view.
        val view = layoutInflater.inflate(R.layout.action_row, null, false)

        // The view with ID actionView becomes messageView. A missing ID throws
        // NullPointerException naming it, and a view of the wrong type throws ClassCastException.
        val messageView = ViewLookup.findChildViewById(view, R.id.actionView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.actionView)}")

        val actionButton = ViewLookup.findChildViewById(view, R.id.actionButton) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.actionButton)}")

        // Required by the layout, but not kept in the binding
        val titleView = ViewLookup.findChildViewById(view, R.id.titleView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.titleView)}")

        // The root must be a FrameLayout for this cast to succeed.
        val binding = ActionRowBinding(
            view as FrameLayout,
            messageView,
            actionButton
        )

        this.binding = binding
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view gets its own listener built from this sheet and an integer.
        this.binding.messageView.setOnClickListener(AddProfileClickListener(this, 2))
        this.binding.actionButton.setOnClickListener(ProceedClickListener(this, 4))
    }

    override fun onResume() {
        super.onResume()
        AppUtils.logEvent(ScreenViewEvent(screenKey = AppUtils.screenName(this), screenName = AppUtils.screenName(this)))
    }
}
