/*
 * Shows the in-call option buttons and keeps them in step with the call. The presenter reports
 * per-id enabled flags through setButtonEnabled, and applyButtons then copies them onto the views,
 * with screenEnabled as a switch over all of them. Clicks go back to InCallPresenter or to the
 * activity. Audio, mute and swap state arrive through their own setters, which only set checked
 * states. The binding exists only between onCreateView and onDestroyView, and the setters that
 * touch views return quietly without it.
 */
package app.incall

import android.os.Bundle
import android.telecom.CallAudioState
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.data.CallViewModel
import app.incall.menu.Presenter
import app.ui.binding.InCallOptionsBinding
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

/**
 * The in-call option buttons (mute, dialpad, speaker, add call, hold, merge, swap, notes and the
 * conference manager), driven by [InCallPresenter]. Button ids follow the presenter: 0 audio
 * route, 1 mute, 2 dialpad, 3 hold, 4 swap, 8 add call, 9 merge.
 */
class DialogHost : InjectedBaseFragment<Presenter<InCallPresenter.InCallView>, InCallPresenter.InCallView>(),
    InCallPresenter.InCallView {

    /**
     * Cleared in onDestroyView so no views are held once the view is gone.
     */
    private var binding: InCallOptionsBinding? = null

    private val callViewModel: CallViewModel by activityViewModels()

    /** Enabled state per button id, applied to the views by [applyButtons]. */
    private val buttonEnabled = BooleanArray(10)
    /**
     * While false, every button is disabled whatever buttonEnabled holds, but visibility still
     * follows buttonEnabled.
     */
    private var screenEnabled = true

    // InCallPresenter extends the raw Presenter; callers reach it as (presenter as InCallPresenter).
    @Suppress("UNCHECKED_CAST")
    override fun createPresenter(): Presenter<InCallPresenter.InCallView> =
        InCallPresenter() as Presenter<InCallPresenter.InCallView>

    /**
     * The cast runs on each use and holds because createPresenter always builds an
     * InCallPresenter.
     */
    private val inCallPresenter: InCallPresenter get() = presenter as InCallPresenter

    override fun getUi(): InCallPresenter.InCallView = this

    /** The binding; only valid between onCreateView and onDestroyView. */
    fun requireBinding(): InCallOptionsBinding =
        binding ?: throw IllegalStateException("DialogHost has no view")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding comes from CallOptionsViewFactory; inflater and container are not passed to
        // it.
        val b = CallOptionsViewFactory(this).invoke()
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = requireBinding()
        // Mute and add call use InCallPresenter's static members; the other buttons act through
        // this fragment's presenter instance.
        b.toggle1.setOnClickListener { InCallPresenter.toggleMute() }
        b.toggle2.setOnClickListener { inCallPresenter.toggleSpeaker() }
        b.button1.setOnClickListener {
            val activity = activity as? MainCallActivity
            // Shows the dialpad when the activity reports it hidden, and also when there is no
            // MainCallActivity host whose state could be read.
            inCallPresenter.showDialpad(activity == null || !activity.isDialpadVisible)
        }
        b.button2.setOnClickListener { InCallPresenter.addCall() }
        // A toggle has already flipped when its click arrives, so the new checked state is the
        // wanted hold state.
        b.toggle3.setOnClickListener { inCallPresenter.holdCall(b.toggle3.isChecked) }
        b.button3.setOnClickListener { inCallPresenter.currentCall?.telecomCall?.mergeConference() }
        b.toggle4.setOnClickListener { inCallPresenter.swapCall() }
        b.chip1.setOnClickListener(ClickListener(this, 0))
        b.chip2.setOnClickListener { (activity as? MainCallActivity)?.setConferenceManagerShown(true) }
        // The buttons sit above the navigation bar: pad by the bottom inset (MultiStateLambda kind 1).
        val padding = app.handlers.MultiStateLambda(this, 1)
        callViewModel.callLiveData.observe(viewLifecycleOwner, Observer { padding(it) })
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Ids outside 0..9 are ignored; the views change only on the next applyButtons.
     */
    override fun setButtonEnabled(buttonId: Int, enabled: Boolean) {
        if (buttonId in buttonEnabled.indices) buttonEnabled[buttonId] = enabled
    }

    override fun applyButtons() {
        val b = binding ?: return
        // Id 0 (audio route) drives toggle2 and id 1 (mute) drives toggle1, so ids don't follow
        // the view numbering.
        b.toggle2.isEnabled = screenEnabled && buttonEnabled[0]
        b.toggle1.isEnabled = screenEnabled && buttonEnabled[1]
        b.button1.isEnabled = screenEnabled && buttonEnabled[2]
        b.toggle3.isEnabled = screenEnabled && buttonEnabled[3]
        // Hold and swap share a place: with id 4 on, toggle3 hides and toggle4 shows, so flags 3
        // and 4 both on show only swap.
        b.toggle3.visibility = if (buttonEnabled[4]) View.GONE else View.VISIBLE
        b.toggle4.isEnabled = screenEnabled && buttonEnabled[4]
        b.toggle4.visibility = if (buttonEnabled[4]) View.VISIBLE else View.GONE
        b.button2.isEnabled = screenEnabled && buttonEnabled[8]
        b.button3.isEnabled = screenEnabled && buttonEnabled[9]
        // With id 9 on but screenEnabled false, merge stays visible and disabled.
        b.button3.visibility = if (buttonEnabled[9]) View.VISIBLE else View.GONE
    }

    override fun setAudioState(audioState: CallAudioState) {
        val b = binding ?: return
        // Only ROUTE_SPEAKER checks it; any other route shows it unchecked.
        b.toggle2.isChecked = audioState.route == CallAudioState.ROUTE_SPEAKER
        b.toggle1.isChecked = audioState.isMuted
    }

    override fun setDialpadVisible(visible: Boolean) {
        (activity as? MainCallActivity)?.showDialpad(visible)
    }

    override fun setSwapEnabled(isEnabled: Boolean) {
        // Both toggles get the same state, so whichever one applyButtons shows reflects it.
        binding?.toggle4?.isChecked = isEnabled
        binding?.toggle3?.isChecked = isEnabled
    }

    override fun setMuted(isMuted: Boolean) {
        binding?.toggle1?.isChecked = isMuted
    }

    override fun setEnabled(enabled: Boolean) {
        // Stored first so applyButtons reads the new value; flags set earlier through
        // setButtonEnabled reach the views here too.
        screenEnabled = enabled
        applyButtons()
    }
}
