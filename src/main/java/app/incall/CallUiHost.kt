package app.incall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.callscreen.ActiveCallPresenter
import app.data.CallViewModel
import app.ui.binding.CallCardBinding
import com.zenvovo.phoneapp.R

/**
 * The caller header of the full-screen call layouts: the same card as [CallFragment] (name,
 * number, state, notes button through reminder.ActionClickListener kind 1), padded above the
 * navigation bar by the bottom inset that [CallViewModel] carries (CallbackDispatcher kind 2).
 */
class CallUiHost : InjectedFragment<ActiveCallPresenter, ActiveCallPresenter.CallCardUi>(),
    ActiveCallPresenter.CallCardUi {

    private var binding: CallCardBinding? = null

    private val callViewModel: CallViewModel by activityViewModels()

    override fun createPresenter(): ActiveCallPresenter = ActiveCallPresenter()

    override fun getUi(): ActiveCallPresenter.CallCardUi = this

    /** The binding; only valid between onCreateView and onDestroyView. */
    fun getBinding(): CallCardBinding = binding ?: throw IllegalStateException("CallUiHost has no view")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = CallCardBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getBinding().notesButton.setOnClickListener(app.reminder.ActionClickListener(this, 1))
        val padding = app.handlers.CallbackDispatcher(this, 2)
        callViewModel.callLiveData.observe(viewLifecycleOwner, Observer { padding(it) })
        super.onViewCreated(view, savedInstanceState)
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
