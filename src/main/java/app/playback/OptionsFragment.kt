/*
 * Shows a bottom sheet with three action rows and reports a tapped row to the ChoiceListener as a
 * Choice; the click handlers don't dismiss the sheet. onCreateView inflates
 * R.layout.layout_options and builds OptionsBinding by hand, throwing with the name of the first
 * missing row. onViewCreated wires the clicks and logs a screen-view event.
 */
package app.playback

import com.zenvovo.phoneapp.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.analytics.AppUtils
import app.analytics.ScreenViewEvent
import app.inject.BaseBottomSheetDialogFragment
import app.ui.binding.OptionsBinding

class OptionsFragment : BaseBottomSheetDialogFragment() {

    /**
     * With no listener, every row click is ignored.
     */
    var listener: ChoiceListener? = null

    lateinit var binding: OptionsBinding

    /**
     * A sealed class, so a when over Choice in the listener can be exhaustive.
     */
    sealed class Choice {
        object OptionA : Choice()
        object OptionB : Choice()
        object OptionC : Choice()
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        initDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val v = layoutInflater.inflate(R.layout.layout_options, null, false)
        // Bind the required child views; report the first one that is missing
        var missingId = R.id.editBtn
        // missingId always holds the id being looked up, so the exception below names the first
        // absent row.
        val editBtn = ViewBindings.findChildViewById<LinearLayout>(v, missingId)
        if (editBtn != null) {
            missingId = R.id.fileDetailsBtn
            val fileDetailsBtn = ViewBindings.findChildViewById<LinearLayout>(v, missingId)
            if (fileDetailsBtn != null) {
                missingId = R.id.shareBtn
                val shareBtn = ViewBindings.findChildViewById<LinearLayout>(v, missingId)
                if (shareBtn != null) {
                    binding = OptionsBinding(
                        v as LinearLayout, editBtn, fileDetailsBtn, shareBtn
                    )
                    return binding.root
                }
            }
        }
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(v: View, extras: Bundle?) {
        super.onViewCreated(v, extras)
        // The row-to-choice mapping is set only here: fileDetailsBtn gives OptionA, shareBtn gives
        // OptionB and editBtn gives OptionC.
        binding.fileDetailsBtn.setOnClickListener {
            listener?.onChoiceSelected(Choice.OptionA)
        }
        binding.shareBtn.setOnClickListener {
            listener?.onChoiceSelected(Choice.OptionB)
        }
        binding.editBtn.setOnClickListener {
            listener?.onChoiceSelected(
                Choice.OptionC
            )
        }
        // The name and the class come from the same getScreenName call, so both hold the same
        // value.
        val screenName = AppUtils.getScreenName(this)
        val screenClass = AppUtils.getScreenName(this)
        AppUtils.logEvent(
            ScreenViewEvent(
                screenName, screenClass
            )
        )
    }

    interface ChoiceListener {
        fun onChoiceSelected(choice: Choice)
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
