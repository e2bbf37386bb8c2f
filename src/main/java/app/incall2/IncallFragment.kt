/*
 * Shows the incoming-call controls, with draggable answer and reject buttons and text actions, and
 * keeps them in step with call updates. Views are found and wrapped in an IncallBinding in
 * onCreateView, wired to touch, layout and click listeners in onViewCreated, and released in
 * onDestroyView. Registration with CallManager and CallInfo lasts from onResume to onPause. The
 * whole layout shows only while swipeEnabled is true; a successful swipe clears it until an
 * incoming-call update sets it again.
 */
package app.incall2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import app.analytics.AppUtils
import app.data.CallViewModel
import app.dialer.calls.CallStateHandler
import app.ui.binding.IncallBinding
import app.ui.listeners.ActionClickListener2
import app.ui.listeners.CallActions
import app.ui.listeners.DispatchClickListener
import app.ui.listeners.DispatchingClickListener2
import app.ui.listeners.IgnoreCallClick
import views.ViewFinder as ViewLookup
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallInfo
import com.zenvovo.phoneapp.modules.incallui.CallInfo2
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import kotlin.jvm.internal.Ref

class IncallFragment : BaseCallFragment(), CallManager.CallInfoListener, CallInfo.CallListListener {

    /**
     * Non-null only from onCreateView to onDestroyView; every binding!! outside that span throws.
     */
    var binding: IncallBinding? = null
    /**
     * Holds the host activity if it implements CallActionListener, set in onAttach. It stays null
     * otherwise, and swipe callbacks then reach no one.
     */
    var listener: CallActions.CallActionListener? = null
    private val viewModel: CallViewModel by activityViewModels()

    /**
     * Must be assigned before onViewCreated reads isRemindMe, or the lateinit read throws.
     */
    lateinit var settings: JoltPreference

    /**
     * Cleared by a successful swipe, so setFullLayoutVisible(true) cannot show the layout again
     * until an incoming-call update sets it back.
     */
    var swipeEnabled = true

    /**
     * The drag listeners animate the buttons back to these coordinates on release; they are 0f
     * until assigned.
     */
    var answerStartX = 0f
    var rejectStartX = 0f
    var answerStartY = 0f
    var rejectStartY = 0f

    override fun onCallInfoUpdated(callInfo: CallInfo?) {
        binding!!.apply {
            val callManager = CallManager.getInstance()
            // swipeEnabled must be set before setFullLayoutVisible, because that method ANDs its
            // argument with the flag. After a swipe the flag is false, and the layout would
            // otherwise stay hidden.
            if (callManager?.primaryCall?.isIncoming == true) {
                swipeEnabled = true
                setFullLayoutVisible(true)
            }
            val value = CallManager.getInstance().hasIncomingCall()
            // Only an explicit true swaps in endAccept; anything else shows ignoreCall. After this
            // step exactly one of the two is visible.
            if (value == true) {
                AppUtils.hide(ignoreCall)
                AppUtils.show(endAccept)
            } else {
                AppUtils.hide(endAccept)
                AppUtils.show(ignoreCall)
            }
        }
    }

    override fun onStateChanged(
        oldState: CallManager.CallStateChange?,
        newState: CallManager.CallStateChange?,
        callInfo: CallInfo?,
    ) {
        try {
            // A null callInfo counts as not incoming: swipes are disabled and the layout hidden.
            // An incoming call both enables swipes and shows the layout.
            val incoming = callInfo?.isIncoming ?: false
            swipeEnabled = incoming
            setFullLayoutVisible(incoming)
        } catch (_: Exception) {
        }
    }

    override fun onCallListChanged(callInfo: CallInfo2?) {
    }

    override fun onCallDetailChanged(callInfo: CallInfo2?) {
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as CallActions.CallActionListener
        } catch (_: ClassCastException) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = inflater.inflate(R.layout.fragment_incall, container, false)
        // Look up every bound child; the id of the first missing one is reported below
        var missingId = R.id.answer_call_icon
        val answerCall = ViewLookup.findChildViewById(root, R.id.answer_call_icon) as ImageView?
        if (answerCall != null) {
            missingId = R.id.end_and_accept
            val endAccept = ViewLookup.findChildViewById(root, R.id.end_and_accept) as TextView?
            if (endAccept != null) {
                missingId = R.id.call_content_layout
                // call_content_layout is only checked for presence. The binding uses the root,
                // which must be a LinearLayout or the cast throws ClassCastException.
                if (ViewLookup.findChildViewById(root, R.id.call_content_layout) as LinearLayout? != null) {
                    val fullLayout = root as LinearLayout
                    missingId = R.id.ignore_call
                    val ignoreCall = ViewLookup.findChildViewById(root, R.id.ignore_call) as TextView?
                    if (ignoreCall != null) {
                        missingId = R.id.answer_area
                        val answerArea = ViewLookup.findChildViewById(root, R.id.answer_area) as FrameLayout?
                        if (answerArea != null) {
                            missingId = R.id.reject_area
                            val rejectArea = ViewLookup.findChildViewById(root, R.id.reject_area) as FrameLayout?
                            if (rejectArea != null) {
                                missingId = R.id.reject_call_icon
                                val rejectCall = ViewLookup.findChildViewById(root, R.id.reject_call_icon) as ImageView?
                                if (rejectCall != null) {
                                    missingId = R.id.message_reply
                                    val messageReply = ViewLookup.findChildViewById(root, R.id.message_reply) as TextView?
                                    if (messageReply != null) {
                                        missingId = R.id.remind_me
                                        val remindMe = ViewLookup.findChildViewById(root, R.id.remind_me) as TextView?
                                        if (remindMe != null) {
                                            binding = IncallBinding(
                                                fullLayout, answerCall, endAccept, fullLayout, ignoreCall,
                                                answerArea, rejectArea, rejectCall, messageReply, remindMe
                                            )
                                            return fullLayout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if reject_area is absent, missingId last held R.id.reject_area, so that
        // resource name goes into the message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view tree go while the fragment instance lives on.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // This pairs with onResume: the fragment leaves CallManager and CallInfo here and joins
        // them again on resume.
        CallManager.getInstance()?.removeCallListListener(this)
        CallInfo.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        CallManager.getInstance()?.listeners?.add(this)
        CallInfo.register(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            // Each drag listener gets its own pair of refs. The pair keeps the offset from that
            // listener's ACTION_DOWN for its later MOVE events.
            val _dX = Ref.FloatRef()
            val _dY = Ref.FloatRef()

            answerCall.viewTreeObserver.addOnGlobalLayoutListener(
                AnswerLayoutListener(this, this@IncallFragment)
            )

            var answerHalfOfFragment = answerArea.width / 2

            answerCall.setOnTouchListener(
                AnswerTouchListener(
                    dragOffsetX = _dX, dragOffsetY = _dY, this, this@IncallFragment
                )
            )


            val _rdX = Ref.FloatRef()
            val _rdY = Ref.FloatRef()

            rejectCall.viewTreeObserver.addOnGlobalLayoutListener(
                RejectLayoutListener(
                    this, this@IncallFragment
                )
            )

            var rejectHalfOfFragment = rejectArea.width / 2

            rejectCall.setOnTouchListener(
                RejectTouchListener(
                    dragOffsetX = _rdX, dragOffsetY = _rdY, this, this@IncallFragment
                )
            )

            val isRemindMeEnabled = settings.isRemindMe()
            AppUtils.setVisible(remindMe, isRemindMeEnabled)

            // Each click listener receives this fragment and a fixed number that its own class
            // interprets.
            ignoreCall.setOnClickListener(IgnoreCallClick(this@IncallFragment, 3))
            endAccept.setOnClickListener(DispatchClickListener(this@IncallFragment, 4))
            messageReply.setOnClickListener(ActionClickListener2(this@IncallFragment, 3))
            remindMe.setOnClickListener(DispatchingClickListener2(this@IncallFragment, 4))

            //call State changes
            viewModel.callLiveData.observe(viewLifecycleOwner, CallStateHandler(this@IncallFragment, 3))

            val callManager = CallManager.getInstance()
            // This enables and shows the layout for an incoming call. onCallInfoUpdated then
            // repeats the check and picks between endAccept and ignoreCall.
            if (callManager?.primaryCall?.isIncoming == true) {
                swipeEnabled = true
                setFullLayoutVisible(true)
            }
            // The screen comes up after the call list's last update: end-and-accept or ignore now.
            onCallInfoUpdated(callManager?.primaryCall)
        }
    }

    /**
     * The layout shows only when both visible and swipeEnabled are true. For example, (true,
     * false) after a swipe keeps it hidden.
     */
    fun setFullLayoutVisible(visible: Boolean) {
        binding!!.apply {
            AppUtils.setVisible(fullLayout, visible && swipeEnabled)
        }
    }
}
