package app.incall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.callscreen.ActiveCallPresenter
import app.data.CallViewModel
import app.dialog.ConfirmActionHandler
import app.ui.binding.CallCardBinding
import com.zenvovo.phoneapp.R

/**
 * The call card of [MainCallActivity][com.zenvovo.phoneapp.modules.incallui.MainCallActivity]:
 * the caller's name and number and the call's state, driven by [ActiveCallPresenter], centred or at
 * the start as the chosen call-screen layout (CALL_LAYOUT) puts them; its notes
 * button adds a note for the call (incall3.ClickDispatcher kind 1), and a tap on the card brings
 * a held call back to the foreground (ViewClickDispatcher kind 2). It sits below the status bar: its
 * top padding is the window's top inset (ConfirmActionHandler kind 4).
 */
class CallFragment : ComponentFragment<ActiveCallPresenter, ActiveCallPresenter.CallCardUi>(),
    ActiveCallPresenter.CallCardUi {

    private var binding: CallCardBinding? = null
    private val viewModel: CallViewModel by activityViewModels()

    override fun createPresenter(): ActiveCallPresenter = ActiveCallPresenter()

    override fun getUi(): ActiveCallPresenter.CallCardUi = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = CallCardBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The caller sits where the call-screen layout chosen on the layout page puts it.
        val layout = com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference(requireContext()).getCallLayout()
        (view as android.widget.LinearLayout).gravity =
            if (previews.isCentredLayout(layout)) android.view.Gravity.CENTER_HORIZONTAL else android.view.Gravity.START
        binding?.notesButton?.setOnClickListener(app.incall3.ClickDispatcher(this, 1))
        view.setOnClickListener(app.handlers.ViewClickDispatcher(this, 2))
        super.onViewCreated(view, savedInstanceState)
        viewModel.topInsetData.observe(viewLifecycleOwner, Observer { ConfirmActionHandler(this, 4).invoke(it) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun showCaller(name: String?, number: String?) {
        val b = binding ?: return
        b.nameView.text = name ?: number ?: getString(R.string.incall_unknown_caller)
        b.numberView.text = if (name != null) number else null
    }

    override fun showCallState(state: Int) {
        val b = binding ?: return
        b.stateView.text = callStateLabel(b.root.context, state)
    }
}
