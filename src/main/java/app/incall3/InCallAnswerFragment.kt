/*
 * Shows the incoming-call answer controls and keeps them in step with call state. While resumed,
 * it is registered with CallManager and CallInfo2, and their callbacks decide whether fullLayout
 * is visible and whether endAccept or ignoreCall is offered. The slide control's callback hides
 * the dragged icon and tints slideIcon during a drag, restores both on release, and on completion
 * hides the layout and tells the host activity to answer or decline. fullLayout appears only when
 * a caller asks for it and shouldShow is also true, so a completed slide keeps it hidden until
 * call state reports an answerable call again.
 */
package app.incall3

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.incall3.AnswerInsetPadding
import app.analytics.hide
import app.analytics.show
import app.analytics.visible
import app.data.CallViewModel
import app.databinding.InCallAnswerBinding
import app.dialog.DialogClickListener
import app.ui.listeners.CallActions
import app.ui.listeners.DispatchingClickListener
import app.ui.listeners.IgnoreCallClick
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallInfo
import com.zenvovo.phoneapp.modules.incallui.CallInfo2
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.ncorti.slidetoact.SlideToActView

class InCallAnswerFragment: BaseFragment(), SlideToActView.OnSlideCompleteListener, CallManager.CallListListener, CallInfo2.CallInfoListener {

    /**
     * Action handler of the host activity, null when the activity does not implement the
     * interface. Every use goes through ?., so actions are then skipped.
     */
    var listener: CallActions.CallActionListener? = null
    lateinit var settings: JoltPreference
    var binding: InCallAnswerBinding? = null
    val viewModel by activityViewModels<CallViewModel>()
    /**
     * Gate for fullLayout: cleared when a slide completes, and set again whenever the call state
     * is answerable.
     */
    var shouldShow = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not a CallActionListener raises ClassCastException, which is caught
            // here, leaving listener null.
            listener = context as CallActions.CallActionListener
        } catch (e: ClassCastException) {
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = InCallAnswerBinding.inflate(inflater, container, false).apply {
        // binding is non-null only from this point until onDestroyView, and the binding!! uses in
        // the callbacks rely on that window.
        binding = this
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment instance lives on.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Listeners are detached on pause and reattached on resume, so state callbacks arrive only
        // while the fragment is resumed and its view exists.
        CallManager.getInstance()?.removeListener(this)
        CallInfo2.instance.removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        CallManager.getInstance()?.let { it.listeners.add(this) }
        CallInfo2.instance.addListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            // remindMe shows only when the setting is enabled.
            remindMe.visible(settings.isRemindMeEnabled())
            ignoreCall.setOnClickListener(IgnoreCallClick(this@InCallAnswerFragment, 2))
            endAccept.setOnClickListener(DialogClickListener(this@InCallAnswerFragment, 1))
            // ClickDispatcher action 0 forwards a tap on remindLater to listener.onRemind.
            remindLater.setOnClickListener(ClickDispatcher(this@InCallAnswerFragment, 0))
            remindMe.setOnClickListener(
                DispatchingClickListener(
                    this@InCallAnswerFragment,
                    2
                )
            )
            viewModel.liveData.observe(
                viewLifecycleOwner,
                Observer(AnswerInsetPadding(this@InCallAnswerFragment, 1))
            )
            // The touch listener gets the slider, its background and both icons, so it can track a
            // drag and report each phase through the callback below.
            slider.setOnTouchListener(SlideTouchListener().also { touch ->
                touch.slider = slider
                touch.background = slideBackground
                touch.slideEnabled = false
                touch.isRunning = false
                touch.listener = null
                touch.answerIcon = answer
                touch.rejectIcon = reject
                touch.listener = object : SlideTouchListener.SlideCallback {
                    override fun onAnswerSlideStart() {
                        // A drag toward answer hides the answer icon and tints slideIcon green.
                        binding!!.answer.hide()
                        activity?.let {
                            binding!!.slideIcon.setImageResource(R.drawable.ic_baseline_call_end_24)
                            ImageViewCompat.setImageTintList(
                                binding!!.slideIcon,
                                ColorStateList.valueOf(ContextCompat.getColor(it, R.color.green))
                            )
                        }
                    }

                    override fun onRejectSlideStart() {
                        // A drag toward reject hides the reject icon and tints slideIcon red.
                        binding!!.reject.hide()
                        activity?.let {
                            binding!!.slideIcon.setImageResource(R.drawable.ic_baseline_call_end_24)
                            ImageViewCompat.setImageTintList(
                                binding!!.slideIcon,
                                ColorStateList.valueOf(ContextCompat.getColor(it, R.color.red))
                            )
                        }
                    }

                    override fun onRejectSlideEnd() {
                        binding!!.reject.show()
                        // Releasing without completing brings the icon back and resets the tint
                        // through applySlideColor.
                        applySlideColor(this@InCallAnswerFragment)
                    }

                    override fun onRejectComplete() {
                        // shouldShow is cleared before hiding, so a later
                        // setFullLayoutVisible(true) keeps the layout hidden until an answerable
                        // state sets the flag again.
                        shouldShow = false
                        setFullLayoutVisible(false)
                        listener?.onDecline()
                    }

                    override fun onAnswerSlideEnd() {
                        binding!!.answer.show()
                        applySlideColor(this@InCallAnswerFragment)
                    }

                    override fun onAnswerComplete() {
                        shouldShow = false
                        setFullLayoutVisible(false)
                        listener?.onAnswer()
                    }
                }
            })
            // Sets the initial visibility: if the current state is already answerable, the layout
            // shows at once rather than waiting for a callback.
            if (CallManager.getInstance()?.callState?.isAnswerable() == true) {
                shouldShow = true
                setFullLayoutVisible(true)
            }
            // The screen comes up after the calls' last update: end-and-accept or ignore now.
            onCallInfoChanged(CallInfo2.instance)
        }
    }

    fun setFullLayoutVisible(show: Boolean) {
        // Both flags must hold: with shouldShow false, setFullLayoutVisible(true) still hides the
        // layout.
        binding!!.fullLayout.visible(show && shouldShow)
    }

    override fun onCallDetailsChanged(call: CallInfo) {
    }

    override fun onCallInfoChanged(info: CallInfo2) = with(binding!!) {
        // An answerable state re-arms shouldShow, undoing the effect of a completed slide.
        if (CallManager.getInstance()?.callState?.isAnswerable() == true) {
            shouldShow = true
            setFullLayoutVisible(true)
        }
        val isIncoming = CallManager.getInstance().isIncoming
        val endAccept = this.endAccept
        val ignoreCall = this.ignoreCall
        // Exactly one of the two buttons is visible: endAccept while isIncoming is true,
        // ignoreCall otherwise.
        if (isIncoming) {
            ignoreCall.hide()
            endAccept.show()
        } else {
            endAccept.hide()
            ignoreCall.show()
        }

    }

    override fun onCallConnectionChanged(call: CallInfo) {

    }

    override fun onCallStateUpdate(
        oldState: CallManager.CallStateChange,
        newState: CallManager.CallStateChange,
        call: CallInfo2?
    ) {
        try {
            // A null call counts as not answerable, so both shouldShow and the layout go false.
            // Exceptions thrown here are caught and dropped.
            val answerable = call?.isAnswerable() ?: false
            shouldShow = answerable
            setFullLayoutVisible(answerable)
        } catch (e: Exception) {
        }
    }

    override fun onSlideComplete(view: SlideToActView) {
        // Completing the SlideToActView answers directly, without clearing shouldShow or hiding
        // the layout.
        listener?.onAnswer()
    }

    companion object {
        @JvmStatic
        fun applySlideColor(fragment: InCallAnswerFragment) {
            fragment.activity?.let {
                fragment.binding!!.slideIcon.apply {
                    setImageResource(R.drawable.ic_baseline_call_end_24)
                    ImageViewCompat.setImageTintList(
                        this,
                        ColorStateList.valueOf(ContextCompat.getColor(it, R.color.material_on_background_emphasis_high_type))
                    )
                }
            }
        }
    }

}
