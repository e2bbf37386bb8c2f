/*
 * Shows an incoming call as a bottom sheet with reject, end-and-accept, options, remind-me and
 * slide-to-accept controls, and keeps the slider and the end-and-accept button in step with call
 * state. onCreateView builds the binding by hand, and onViewCreated wires the click listeners, a
 * live-data observer and an initial sync. Call-state callbacks arrive only between onResume, which
 * registers with the call manager and the CallInfo2 listener list, and onPause, which removes
 * both. The slider shows only when slideEnabled and the requested visibility are both true. Accept
 * and reject clear slideEnabled, and an incoming current call sets it again.
 */
package app.incall2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.AppUtils
import app.callbacks4.MultiActionCallback
import app.data.CallViewModel
import app.dialer.handlers.ClickActionListener
import app.fragments.ViewModelDelegates
import app.ui.adapter.RemindMeListener
import app.ui.binding.IncomingCallBinding
import app.ui.listeners.CallActions
import views.ViewFinder
import com.facebook.shimmer.ShimmerFrameLayout
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallInfo
import com.zenvovo.phoneapp.modules.incallui.CallInfo2
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.ncorti.slidetoact.SlideToActView

class IncomingCallFragment : BaseBottomSheetDialogFragment(), SlideToActView.OnSlideCompleteListener,
    CallManager.CallListListener, CallInfo2.CallInfoListener {
    /**
     * Being lateinit, settings must be assigned before onViewCreated reads isEnabled, or
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var settings: JoltPreference
    var binding: IncomingCallBinding? = null
    /**
     * Set in onAttach only when the host context implements CallActionListener and null otherwise,
     * so every use goes through a safe call.
     */
    var callListener: CallActions.CallActionListener? = null
    /**
     * The view model is taken from the activity's ViewModelStore, so this fragment shares one
     * CallViewModel instance with everything else using that store.
     */
    val viewModel: CallViewModel by ViewModelDelegates.lazyViewModel(
        this,
        CallViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().getDefaultViewModelCreationExtras() },
        { requireActivity().getDefaultViewModelProviderFactory() })
    /**
     * Starts true so the slider can show when the sheet first opens.
     */
    var slideEnabled = true
    override fun onCallInfoReceived(info: CallInfo?) {}

    override fun onCallInfoChanged(info: CallInfo?) {}
    override fun onStateChange(
        oldState: CallManager.CallStateChange?,
        newState: CallManager.CallStateChange?,
        call: CallInfo2?
    ) {
        try {
            // A null call counts as not incoming, which disables and hides the slider.
            val incoming = call?.isIncoming() ?: false
            slideEnabled = incoming
            updateSlideVisibility(incoming)
        } catch (_: Exception) {
        }
    }

    override fun onCallChanged(call: CallInfo2?) {
        // Once the view is destroyed there is nothing to update, so the method returns early.
        val binding = binding ?: return
        val callManager = CallManager.getInstance()
        // Only an incoming current call re-enables the slider. Any other call leaves slideEnabled
        // as it was.
        if (callManager?.currentCall?.isIncoming() == true) {
            slideEnabled = true
            updateSlideVisibility(true)
        }
        val hasIncoming = CallManager.getInstance().isIncomingCall
        // End-and-accept follows the manager's isIncomingCall flag alone, independent of the
        // slider state.
        if (hasIncoming) {
            AppUtils.show(binding.endAccept)
        } else {
            AppUtils.hide(binding.endAccept)
        }
    }

    fun updateSlideVisibility(visible: Boolean) {
        // Example: after an accept, slideEnabled is false, so updateSlideVisibility(true) still
        // hides the container.
        val showSlide = visible && slideEnabled
        binding?.let { safeBinding ->
            safeBinding.slideToAccept.resetSlider()
            AppUtils.setVisible(safeBinding.container, showSlide)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface leaves callListener null, and every
            // callback routed through it is skipped.
            callListener = context as CallActions.CallActionListener
        } catch (_: ClassCastException) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.incoming_call, container, false)
        // Each required child is looked up in turn; the last id tried is the missing one
        var missingId = R.id.dismiss_call
        val rejectButton = ViewFinder.findChildById(root, R.id.dismiss_call) as TextView?
        if (rejectButton != null) {
            missingId = R.id.end_and_accept
            val endAccept = ViewFinder.findChildById(root, R.id.end_and_accept) as TextView?
            if (endAccept != null) {
                missingId = R.id.call_content_layout
                if ((ViewFinder.findChildById(root, R.id.call_content_layout) as LinearLayout?) != null) {
                    // The root is cast to LinearLayout and passed for both the root slot and the
                    // content-layout slot of the binding. The call_content_layout view found above
                    // is only checked for presence.
                    val layout = root as LinearLayout
                    missingId = R.id.message_reply
                    val optionsButton = ViewFinder.findChildById(root, R.id.message_reply) as TextView?
                    if (optionsButton != null) {
                        missingId = R.id.remind_me
                        val remindMe = ViewFinder.findChildById(root, R.id.remind_me) as TextView?
                        if (remindMe != null) {
                            missingId = R.id.shimmer_layout
                            if ((ViewFinder.findChildById(root, R.id.shimmer_layout) as ShimmerFrameLayout?) != null) {
                                missingId = R.id.slide_to_answer
                                val slideToAccept = ViewFinder.findChildById(root, R.id.slide_to_answer) as SlideToActView?
                                if (slideToAccept != null) {
                                    this.binding = IncomingCallBinding(
                                        layout,
                                        rejectButton,
                                        endAccept,
                                        layout,
                                        optionsButton,
                                        remindMe,
                                        slideToAccept
                                    )
                                    return layout
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if remind_me is absent, missingId holds R.id.remind_me at this point, and the
        // exception names that resource.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later callbacks see null here and skip their view work.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Null-safe on the manager, so a missing CallManager leaves nothing to remove from it.
        CallManager.getInstance()?.removeCallListListener(this)
        CallInfo2.listeners.removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // If the manager or its listener list is null, registration is skipped silently and no
        // call-list updates arrive.
        CallManager.getInstance()?.callListListeners?.add(this)
        CallInfo2.listeners.addListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            val remindLater = binding.remindMe
            // The remind-me button is visible only while settings.isEnabled is true.
            AppUtils.setVisible(remindLater, settings.isEnabled)
            binding.slideToAccept.setOnSlideCompleteListener(this)
            binding.rejectButton.setOnClickListener(FragmentClickListener(this, 0))
            binding.endAccept.setOnClickListener(ClickActionListener(this, 1))
            remindLater.setOnClickListener(
                RemindMeListener(
                    1,
                    this,
                    binding
                )
            )
            binding.optionsButton.setOnClickListener(FragmentActionClickListener(this, 0))
        }
        // The observer is tied to the view lifecycle owner, so it is removed when the view is
        // destroyed.
        viewModel.callLiveData.observe(this.viewLifecycleOwner,
            MultiActionCallback(this, 3)
        )
        val callManager = CallManager.getInstance()
        // Initial sync: a call that is already incoming when the view is created re-enables and
        // shows the slider.
        if (callManager?.currentCall?.isIncoming() == true) {
            slideEnabled = true
            updateSlideVisibility(true)
        }
        // The screen comes up after the call list's last update: end-and-accept or not now.
        onCallChanged(callManager?.callList)
    }

    override fun onSlideComplete(view: SlideToActView) {
        // The slider is disabled and hidden before the accept is passed to the host listener.
        slideEnabled = false
        updateSlideVisibility(false)
        callListener?.onAcceptCall()
    }

    companion object {
        val defaultState: Int = 0
    }
}
