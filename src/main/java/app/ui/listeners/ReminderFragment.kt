package app.ui.listeners

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.analytics.AppUtils
import app.data.CallViewModel
import app.ui.binding.RemindMeBinding
import base.BaseFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * The "remind me" answer page of the in-call screen (layout fragment_remind_me): tapping the
 * answer area answers, the reject area declines, and "remind me" rejects the call with a reminder
 * to call back ([ActionClickListener] kind 0). Back closes the page ([DispatchingClickListener]
 * kind 0) while the call keeps ringing. The page sits above the screen's bottom inset
 * ([DialogActionHandler] kind 0). The host activity is its [listener].
 */
class ReminderFragment : BaseFragment() {

    var listener: CallActions.CallActionListener? = null
    var binding: RemindMeBinding? = null
    lateinit var settings: JoltPreference
    private val viewModel: CallViewModel by activityViewModels()

    /** Whether the page may show; cleared when the user closes it. */
    var shown = true

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            DispatchingClickListener(this@ReminderFragment, 0).onClick(binding?.root)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? CallActions.CallActionListener
        if (!this::settings.isInitialized) settings = JoltPreference(context.applicationContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_remind_me, container, false)
        val root = view as LinearLayout
        binding = RemindMeBinding(
            root,
            view.findViewById<ImageView>(R.id.answer_call_icon),
            view.findViewById<ImageView>(R.id.answer_arrow),
            view.findViewById<ImageView>(R.id.reject_arrow),
            root,
            view.findViewById<FrameLayout>(R.id.answer_area),
            view.findViewById<FrameLayout>(R.id.reject_area),
            view.findViewById<ImageView>(R.id.reject_call_icon),
            view.findViewById<TextView>(R.id.remind_me),
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        AppUtils.setVisible(b.remindMe, settings.isRemindMeEnabled())
        b.frame1.setOnClickListener { listener?.onAnswer() }
        b.frame2.setOnClickListener { listener?.onDecline() }
        b.remindMe.setOnClickListener(ActionClickListener(this, 0))
        val padding = DialogActionHandler(this, 0)
        viewModel.liveData.observe(viewLifecycleOwner, Observer { padding.invoke(it) })
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        updateVisibility(CallManager.getInstance()?.primaryCall?.isIncoming == true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Shows the page when [show] and the user has not closed it. */
    fun updateVisibility(show: Boolean) {
        val b = binding ?: return
        val visible = show && shown
        AppUtils.setVisible(b.fullLayout, visible)
        backCallback.isEnabled = visible
    }
}
