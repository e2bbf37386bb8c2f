/*
 * Shows a bottom sheet with confirm, cancel and more buttons and reports the choice through an
 * optional listener. Confirm sends Success and cancel sends Failure, and each then dismisses the
 * sheet. More only dismisses, so the listener hears nothing. A screen-view event is logged each
 * time the view is created.
 */
package app.playback

import app.ui.binding.FragmentActionBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.inject.BaseBottomSheetDialogFragment
import app.analytics.ScreenViewEvent
import app.analytics.logEvent
import app.analytics.screenName

class ActionBottomSheet : BaseBottomSheetDialogFragment() {
    companion object {
        const val INITIAL_STATE = 0
    }

    lateinit var ui: FragmentActionBinding

    /**
     * Set by the caller. When it is null, the buttons still dismiss the sheet but no result is
     * delivered.
     */
    var resultListener: ResultListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupStyle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        ui = FragmentActionBinding.inflate(layoutInflater, null, false)

        return ui.root
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        ui.confirmAction.setOnClickListener {
            resultListener?.onResult(Outcome.Success())
            dismiss()
        }

        ui.cancelAction.setOnClickListener {
            resultListener?.onResult(Outcome.Failure())
            dismiss()
        }

        ui.moreAction.setOnClickListener {
            dismiss()
        }

        logEvent(ScreenViewEvent(screenName(), screenName()))
    }

    /**
     * Outcomes carry no data, so receivers can tell them apart only by type.
     */
    sealed class Outcome {
        class Success : Outcome()

        class Failure : Outcome()
    }

    interface ResultListener {
        fun onResult(
            result: Outcome
        )
    }
}
