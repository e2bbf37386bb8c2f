/*
 * Builds a view around a slide-to-act control and a shimmer layout. onCreateView checks the
 * required children in order and binds six references. onViewCreated shows the slider and dismiss
 * text, resets the slider and shows the content. onPause and onResume stop and restart the
 * shimmer. Every method after onCreateView asserts the binding with !!, so each depends on the
 * fragment lifecycle running onCreateView first and onDestroyView last.
 */
package app.reminder

import app.ui.binding.SlideAnswerBinding
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.ncorti.slidetoact.SlideToActView
import javax.inject.Inject
import app.analytics.AppUtils
import views.ViewFinder as ViewLookup
import com.zenvovo.phoneapp.R

class SlideAnswerFragment : SlideAnswerBaseFragment() {
    private var binding: SlideAnswerBinding? = null

    @Inject lateinit var settings: JoltPreference

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_slide_answer, container, false)
        // Binds the required child views; the id of the first missing one is reported.
        var missingId = R.id.dismiss_call
        val dismiss = ViewLookup.findChildViewById(view, R.id.dismiss_call) as TextView?
        if (dismiss != null) {
            missingId = R.id.call_content_layout
            val contentLayout = ViewLookup.findChildViewById(view, R.id.call_content_layout) as LinearLayout?
            if (contentLayout != null) {
                // The layout root must be a LinearLayout, or this cast throws.
                val root = view as LinearLayout
                missingId = R.id.ignore_call
                // ignore_call is checked for presence but not bound.
                if ((ViewLookup.findChildViewById(view, R.id.ignore_call) as TextView?) != null) {
                    missingId = R.id.remind_me
                    val remindMe = ViewLookup.findChildViewById(view, R.id.remind_me) as TextView?
                    if (remindMe != null) {
                        missingId = R.id.shimmer_layout
                        val shimmerLayout = ViewLookup.findChildViewById(view, R.id.shimmer_layout) as ShimmerFrameLayout?
                        if (shimmerLayout != null) {
                            missingId = R.id.slide_to_answer
                            val slideAnswer = ViewLookup.findChildViewById(view, R.id.slide_to_answer) as SlideToActView?
                            if (slideAnswer != null) {
                                binding = SlideAnswerBinding(root, dismiss, contentLayout, remindMe, shimmerLayout, slideAnswer)
                                return root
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
        // Clearing the binding releases the destroyed views. Any later !! access before a new
        // onCreateView would throw.
        binding = null
    }

    /**
     * onPause runs before onDestroyView, so the binding is still set here.
     */
    override fun onPause() {
        super.onPause()
        // Stops the running shimmer animation.
        // A missing or idle animator is left untouched, so pausing twice is harmless.
        binding!!.shimmerLayout.stopShimmer()
    }

    /**
     * onResume comes after onViewCreated, so the binding exists when the shimmer restarts.
     */
    override fun onResume() {
        super.onResume()
        // Restarts the shimmer animation if it is attached and not running.
        // This undoes the cancel in onPause. An animator that is already running is never
        // restarted.
        binding!!.shimmerLayout.startShimmer()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Remind-me visibility follows the injected setting each time the view is created.
        AppUtils.setVisible(binding!!.remindMe, settings.showRemindMe())
        AppUtils.setVisible(binding!!.slideAnswer, true)
        AppUtils.setVisible(binding!!.dismiss, true)
        // Returns the slider to its starting state before the content is shown.
        binding!!.slideAnswer.resetSlider()
        binding!!.contentLayout.visibility = View.VISIBLE
    }
}
