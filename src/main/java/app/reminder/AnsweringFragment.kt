/*
 * Inflates a layout, checks its required children in a fixed order and keeps five of them in a
 * binding. onViewCreated then shows the remind-me text only when the injected settings allow it,
 * and makes the answering and content layouts visible. The binding exists only between
 * onCreateView and onDestroyView. Every access in onViewCreated asserts it is non-null, so the
 * code relies on that lifecycle order.
 */
package app.reminder

import app.ui.binding.AnsweringBinding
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

class AnsweringFragment : AnsweringBaseFragment() {
    private var binding: AnsweringBinding? = null

    /**
     * Must be injected before onViewCreated; reading showRemindMe from an uninitialized lateinit
     * throws.
     */
    @Inject
    lateinit var settings: JoltPreference

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_answering, container, false)
        // Binds the required child views; the id of the first missing one is reported.
        var missingId = R.id.answering_style_icon
        // Some views, like this icon, are only checked for presence and are not kept in the
        // binding.
        if ((ViewLookup.findChildViewById(view, R.id.answering_style_icon) as ImageView?) != null) {
            missingId = R.id.answering_layout
            val answeringLayout = ViewLookup.findChildViewById(view, R.id.answering_layout) as LinearLayout?
            if (answeringLayout != null) {
                missingId = R.id.answering_frame
                val frame = ViewLookup.findChildViewById(view, R.id.answering_frame) as FrameLayout?
                if (frame != null) {
                    missingId = R.id.answering_call_icon
                    if ((ViewLookup.findChildViewById(view, R.id.answering_call_icon) as ImageView?) != null) {
                        missingId = R.id.call_content_layout
                        val contentLayout = ViewLookup.findChildViewById(view, R.id.call_content_layout) as LinearLayout?
                        if (contentLayout != null) {
                            // The layout root must be a LinearLayout, or this cast throws.
                            val root = view as LinearLayout
                            missingId = R.id.ignore_call
                            if ((ViewLookup.findChildViewById(view, R.id.ignore_call) as TextView?) != null) {
                                missingId = R.id.answering_reject_icon
                                if ((ViewLookup.findChildViewById(view, R.id.answering_reject_icon) as ImageView?) != null) {
                                    missingId = R.id.message_reply
                                    if ((ViewLookup.findChildViewById(view, R.id.message_reply) as TextView?) != null) {
                                        missingId = R.id.remind_me
                                        val remindMe = ViewLookup.findChildViewById(view, R.id.remind_me) as TextView?
                                        if (remindMe != null) {
                                            binding = AnsweringBinding(root, answeringLayout, frame, contentLayout, remindMe)
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name. The NullPointerException then
        // ends view creation.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // itself stays alive.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Visibility of the remind-me text follows the stored setting each time the view is
        // created.
        AppUtils.setVisible(binding!!.remindMe, settings.showRemindMe())
        AppUtils.setVisible(binding!!.answeringLayout, true)
        binding!!.contentLayout.visibility = View.VISIBLE
    }
}
