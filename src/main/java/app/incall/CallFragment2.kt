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
import app.ui.binding.CallBottomBarBinding
import com.zenvovo.phoneapp.modules.incallui.CallAudioManager
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity

/**
 * The in-call bottom bar of the call layouts: mute, audio output, keypad, the call menu (more),
 * add call, hold, merge, notes and end call, driven by [InCallPresenter] (reached as `presenter as InCallPresenter`).
 * Action ids follow the presenter: 0 audio route, 1 mute, 2 keypad, 3 hold, 4 swap, 8 add call,
 * 9 merge. Its root is padded above the navigation bar by the bottom inset of [CallViewModel].
 */
class CallFragment2 : fragment.PresenterFragment<Presenter<InCallPresenter.InCallView>, InCallPresenter.InCallView>(),
    InCallPresenter.InCallView {

    /** The bar's views; set between onCreateView and onDestroyView. */
    var bottomBarBinding: CallBottomBarBinding? = null
        private set

    private val actionEnabled = BooleanArray(10)
    private var screenEnabled = true

    private val callViewModel: CallViewModel by activityViewModels()

    @Suppress("UNCHECKED_CAST")
    override fun createPresenter(): Presenter<InCallPresenter.InCallView> =
        InCallPresenter() as Presenter<InCallPresenter.InCallView>

    override fun getUi(): InCallPresenter.InCallView = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = CallBottomBarBinding.inflate(inflater, container, false)
        bottomBarBinding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = bottomBarBinding!!
        val inCallPresenter = presenter as InCallPresenter
        b.muteButton.setOnClickListener { if (isActionEnabled(1)) InCallPresenter.toggleMute() }
        b.audioButton.setOnClickListener(app.incall2.FragmentClickListener(this, 1))
        b.dialpadButton.setOnClickListener(app.ui.callbacks2.SwitchClickListener(this, 1))
        b.root.findViewById<View>(com.zenvovo.phoneapp.R.id.incall_bar_more).setOnClickListener {
            (activity as? MainCallActivity)?.showCallMenu(it)
        }
        b.addCallButton.setOnClickListener(app.clicks.OptionClickListener(this, 1))
        b.holdButton.setOnClickListener {
            if (isActionEnabled(3)) inCallPresenter.holdCall(b.holdButton.isChecked)
            else if (isActionEnabled(4)) inCallPresenter.currentCall?.telecomCall?.swapConference()
        }
        b.mergeButton.setOnClickListener {
            if (isActionEnabled(9)) inCallPresenter.currentCall?.telecomCall?.mergeConference()
        }
        b.notesButton.setOnClickListener(app.ui.listeners.ActionClickListener(this, 2))
        b.endCallButton.setOnClickListener(app.ui.callbacks2.ActionClickListener(this, 1))
        val padding = app.callbacks4.AssignedContactsAction(this, 2)
        callViewModel.callLiveData.observe(viewLifecycleOwner, Observer { padding(it) })
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bottomBarBinding = null
    }

    fun isActionEnabled(id: Int): Boolean = id in actionEnabled.indices && actionEnabled[id] && screenEnabled

    fun setActionEnabled(id: Int, enabled: Boolean) {
        setButtonEnabled(id, enabled)
        applyButtons()
    }

    fun isButtonEnabled(id: Int): Boolean = isActionEnabled(id)

    /** Whether the button with [id] may act (the keypad, id 2, for the dialpad switch). */
    fun isAudioRouteAvailable(id: Int): Boolean = isActionEnabled(id)

    /** Whether the call's audio can go to [route] (a CallAudioState ROUTE_ bit). */
    fun isRouteSupported(route: Int): Boolean =
        CallAudioManager.instance.audioState.supportedRouteMask and route == route

    override fun setButtonEnabled(buttonId: Int, enabled: Boolean) {
        if (buttonId in actionEnabled.indices) actionEnabled[buttonId] = enabled
    }

    override fun applyButtons() {
        val b = bottomBarBinding ?: return
        b.audioButton.isEnabled = isActionEnabled(0)
        b.muteButton.isEnabled = isActionEnabled(1)
        b.dialpadButton.isEnabled = isActionEnabled(2)
        b.holdButton.isEnabled = isActionEnabled(3) || isActionEnabled(4)
        b.addCallButton.isEnabled = isActionEnabled(8)
        b.mergeButton.isEnabled = isActionEnabled(9)
        b.mergeButton.visibility = if (actionEnabled[9]) View.VISIBLE else View.GONE
    }

    override fun setAudioState(audioState: CallAudioState) {
        val b = bottomBarBinding ?: return
        b.audioButton.isChecked = audioState.route == CallAudioState.ROUTE_SPEAKER
        b.muteButton.isChecked = audioState.isMuted
    }

    override fun setDialpadVisible(visible: Boolean) {
        (activity as? MainCallActivity)?.showDialpad(visible)
    }

    override fun setSwapEnabled(isEnabled: Boolean) {
        bottomBarBinding?.holdButton?.isChecked = isEnabled
    }

    override fun setMuted(isMuted: Boolean) {
        bottomBarBinding?.muteButton?.isChecked = isMuted
    }

    override fun setEnabled(enabled: Boolean) {
        screenEnabled = enabled
        applyButtons()
    }

    companion object {
        /** The bar's state before any call reaches it. */
        const val DEFAULT_STATE = 0
    }
}
