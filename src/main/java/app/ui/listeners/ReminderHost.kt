package app.ui.listeners

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.analytics.AppUtils
import app.data.CallViewModel
import app.ui.binding.SlideAnswerBinding
import base.BaseFragment
import com.facebook.shimmer.ShimmerFrameLayout
import com.ncorti.slidetoact.SlideToActView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * The "slide to answer" answer page of the in-call screen (layout fragment_slide_answer): a
 * completed slide answers ([ActionClickListener2] kind 0), "remind me" rejects with a reminder
 * ([DispatchingClickListener2] kind 0) and "dismiss" leaves the page while the call keeps ringing
 * ([DispatchClickListener] kind 0). The host activity is its [listener].
 */
class ReminderHost : BaseFragment() {

    var listener: CallActions.CallActionListener? = null
    var binding: SlideAnswerBinding? = null
    lateinit var settings: JoltPreference
    private val viewModel: CallViewModel by activityViewModels()

    /** Whether the page may show; cleared once the user dismissed it. */
    var isEnabled = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? CallActions.CallActionListener
        if (!this::settings.isInitialized) settings = JoltPreference(context.applicationContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_slide_answer, container, false)
        val root = view as LinearLayout
        binding = SlideAnswerBinding(
            root,
            view.findViewById<TextView>(R.id.dismiss_call),
            view.findViewById<LinearLayout>(R.id.call_content_layout),
            view.findViewById<TextView>(R.id.remind_me),
            view.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout),
            view.findViewById<SlideToActView>(R.id.slide_to_answer),
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        AppUtils.setVisible(b.remindMe, settings.isRemindMeEnabled())
        b.remindMe.setOnClickListener(DispatchingClickListener2(this, 0))
        b.dismiss.setOnClickListener(DispatchClickListener(this, 0))
        b.slideAnswer.onSlideCompleteListener = object : SlideToActView.OnSlideCompleteListener {
            override fun onSlideComplete(view: SlideToActView) {
                ActionClickListener2(this@ReminderHost, 0).onClick(view)
            }
        }
        // The page keeps clear of the screen's bottom inset.
        viewModel.liveData.observe(viewLifecycleOwner, Observer { bottom ->
            val layout = binding?.root ?: return@Observer
            layout.setPadding(layout.paddingLeft, layout.paddingTop, layout.paddingRight, bottom)
        })
        updateState(CallManager.getInstance()?.primaryCall?.isIncoming == true)
    }

    override fun onResume() {
        super.onResume()
        binding?.shimmerLayout?.startShimmer()
    }

    override fun onPause() {
        super.onPause()
        binding?.shimmerLayout?.stopShimmer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Shows the page when [show] and it has not been dismissed. */
    fun updateState(show: Boolean) {
        val b = binding ?: return
        AppUtils.setVisible(b.root, show && isEnabled)
        if (show && isEnabled) b.slideAnswer.resetSlider()
    }
}
