/*
 * Builds a view with two shaking icons and two bobbing arrows. onCreateView checks each required
 * child in order and builds a binding from nine arguments. onViewCreated starts four infinitely
 * repeating animators and records them. onDestroyView cancels and forgets them before dropping the
 * binding. Both the animator list and the binding are tied to the view's lifetime, so each
 * onViewCreated must be matched by an onDestroyView, or animators pile up and outlive their views.
 */
package app.reminder

import app.ui.binding.RemindMeBinding
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import javax.inject.Inject
import app.analytics.AppUtils
import views.ViewFinder as ViewLookup
import com.zenvovo.phoneapp.R

class RemindMeFragment : RemindMeBaseFragment() {
    private var binding: RemindMeBinding? = null
    /**
     * Holds every animator started for the current view. Infinite animators never stop by
     * themselves, so onDestroyView needs this list to cancel them.
     */
    private val animators = mutableListOf<ValueAnimator>()

    /**
     * Must be injected before onViewCreated reads showRemindMe.
     */
    @Inject lateinit var settings: JoltPreference

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_remind_me, container, false)
        // Binds the required child views; the id of the first missing one is reported.
        var missingId = R.id.answer_call_icon
        val alarmIcon1 = ViewLookup.findChildViewById(view, R.id.answer_call_icon) as ImageView?
        if (alarmIcon1 != null) {
            missingId = R.id.answer_arrow
            val arrow1 = ViewLookup.findChildViewById(view, R.id.answer_arrow) as ImageView?
            if (arrow1 != null) {
                missingId = R.id.reject_arrow
                val arrow2 = ViewLookup.findChildViewById(view, R.id.reject_arrow) as ImageView?
                if (arrow2 != null) {
                    missingId = R.id.call_content_layout
                    // call_content_layout is only checked. The root itself is passed as both the
                    // first and the fifth binding argument.
                    if ((ViewLookup.findChildViewById(view, R.id.call_content_layout) as LinearLayout?) != null) {
                        // The layout root must be a LinearLayout, or this cast throws.
                        val fullLayout = view as LinearLayout
                        missingId = R.id.ignore_call
                        if ((ViewLookup.findChildViewById(view, R.id.ignore_call) as TextView?) != null) {
                            missingId = R.id.answer_area
                            val frame1 = ViewLookup.findChildViewById(view, R.id.answer_area) as FrameLayout?
                            if (frame1 != null) {
                                missingId = R.id.reject_area
                                val frame2 = ViewLookup.findChildViewById(view, R.id.reject_area) as FrameLayout?
                                if (frame2 != null) {
                                    missingId = R.id.reject_call_icon
                                    val alarmIcon2 = ViewLookup.findChildViewById(view, R.id.reject_call_icon) as ImageView?
                                    if (alarmIcon2 != null) {
                                        missingId = R.id.message_reply
                                        if ((ViewLookup.findChildViewById(view, R.id.message_reply) as TextView?) != null) {
                                            missingId = R.id.remind_me
                                            val remindMe = ViewLookup.findChildViewById(view, R.id.remind_me) as TextView?
                                            if (remindMe != null) {
                                                binding =
                                                    RemindMeBinding(
                                                        fullLayout,
                                                        alarmIcon1,
                                                        arrow1,
                                                        arrow2,
                                                        fullLayout,
                                                        frame1,
                                                        frame2,
                                                        alarmIcon2,
                                                        remindMe,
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
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels before clearing: clearing alone would leave the infinite animators running on
        // detached views.
        animators.forEach { it.cancel() }
        animators.clear()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The remind-me text is shown only when the setting allows it; the other views animate
        // regardless.
        AppUtils.setVisible(binding!!.remindMe, settings.showRemindMe())
        // Rotates the icon through 0, 10, 0, -10 and 0 degrees, one swing each way per 500 ms
        // cycle, repeating until cancelled.
        val alarmShake1 = ObjectAnimator.ofFloat(binding!!.alarmIcon1, "rotation", 0.0f, 10.0f, 0.0f, -10.0f, 0.0f)
        alarmShake1.repeatCount = ValueAnimator.INFINITE
        alarmShake1.duration = 500
        alarmShake1.start()
        val alarmShake2 = ObjectAnimator.ofFloat(binding!!.alarmIcon2, "rotation", 0.0f, 10.0f, 0.0f, -10.0f, 0.0f)
        alarmShake2.repeatCount = ValueAnimator.INFINITE
        alarmShake2.duration = 500
        alarmShake2.start()
        val arrow1 = binding!!.arrow1
        val arrow2 = binding!!.arrow2
        // With REVERSE and a 500 ms duration, the arrow rises 10 pixels over 500 ms and returns
        // over the next 500 ms, a 1000 ms round trip.
        val animator = ValueAnimator.ofFloat(0.0f, -10.0f)
        animator.addUpdateListener(ArrowOneAnimListener(arrow1))
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.REVERSE
        animator.duration = 500
        animator.start()
        // A separate animator with the same settings drives the second arrow.
        val animator2 = ValueAnimator.ofFloat(0.0f, -10.0f)
        animator2.addUpdateListener(ArrowTwoAnimListener(arrow2))
        animator2.repeatCount = ValueAnimator.INFINITE
        animator2.repeatMode = ValueAnimator.REVERSE
        animator2.duration = 500
        animator2.start()
        // Recording all four here is what lets onDestroyView cancel them. An animator started but
        // not added would keep running.
        animators.addAll(listOf(alarmShake1, alarmShake2, animator, animator2))
        AppUtils.setVisible(
            binding!!.fullLayout,
            true,
        )
    }
}
