package com.zenvovo.phoneapp.modules.dialer.fragments.answeringpackage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.analytics.AppUtils
import app.data.CallViewModel
import app.dialer.calls.ActionHandler
import app.incall2.ActionClickListener
import app.incall2.SwipeUpPrimaryTouchListener
import app.incall2.SwipeUpSecondaryTouchListener
import app.ui.binding.SwipeUpBinding
import app.ui.listeners.CallActions
import app.ui.listeners.ClickHandler
import base.BaseFragment
import com.zenvovo.phoneapp.modules.incallui.CallInfo
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import kotlin.jvm.internal.Ref

/**
 * The "swipe up" answer style: the answer and the reject button each slide up their column; one
 * pushed to the top answers or rejects. It follows the primary call while resumed, like the other
 * answer screens, and pads itself by the screen's bottom inset.
 */
class SwipeUp : BaseFragment(), CallManager.CallInfoListener {

    var binding: SwipeUpBinding? = null
    var listener: CallActions.CallActionListener? = null
    lateinit var settings: JoltPreference
    private val viewModel: CallViewModel by activityViewModels()

    /** Gates [setFullLayoutVisible]; the drag listeners clear it once a swipe has decided. */
    var swipeEnabled = true

    /** The resting places of the two buttons, which a released drag returns them to. */
    var answerStartX = 0f
    var answerStartY = 0f
    var rejectStartX = 0f
    var rejectStartY = 0f

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? CallActions.CallActionListener
        if (!this::settings.isInitialized) settings = JoltPreference(context.applicationContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = SwipeUpBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.answerButton.post {
            answerStartX = b.answerButton.x
            answerStartY = b.answerButton.y
            rejectStartX = b.rejectButton.x
            rejectStartY = b.rejectButton.y
        }
        b.answerButton.setOnTouchListener(SwipeUpPrimaryTouchListener(Ref.FloatRef(), Ref.FloatRef(), b, this))
        b.rejectButton.setOnTouchListener(SwipeUpSecondaryTouchListener(Ref.FloatRef(), Ref.FloatRef(), b, this))
        b.backButton.setOnClickListener(ActionClickListener(this, 0))
        AppUtils.setVisible(b.remindMe, settings.isRemindMeEnabled())
        b.remindMe.setOnClickListener(ClickHandler(this, 3))
        val padding = ActionHandler(this, 2)
        viewModel.callLiveData.observe(viewLifecycleOwner, Observer { padding.invoke(it) })
        if (CallManager.getInstance().primaryCall?.isIncoming == true) {
            swipeEnabled = true
            setFullLayoutVisible(true)
        }
    }

    override fun onResume() {
        super.onResume()
        CallManager.getInstance().addListener(this)
    }

    override fun onPause() {
        super.onPause()
        CallManager.getInstance().removeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStateChanged(
        oldState: CallManager.CallStateChange?,
        newState: CallManager.CallStateChange?,
        primaryCall: CallInfo?,
    ) {
        val incoming = primaryCall?.isIncoming ?: false
        swipeEnabled = incoming
        setFullLayoutVisible(incoming)
    }

    /** Shows the answer layout only when [visible] and swiping is still enabled. */
    fun setFullLayoutVisible(visible: Boolean) {
        val b = binding ?: return
        AppUtils.setVisible(b.fullLayout, visible && swipeEnabled)
    }
}
