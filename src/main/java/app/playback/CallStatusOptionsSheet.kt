/*
 * A bottom sheet with two rows, each closing the sheet and then passing its CallStatusIntro option
 * constant to [listener]; when no listener is set, a tap only closes the sheet.
 */
package app.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.inject.BaseBottomSheetDialogFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.callstatus.CallStatusIntro

/** The call status screen's options: clear the status, or sign out of call status. */
class CallStatusOptionsSheet : BaseBottomSheetDialogFragment() {

    var listener: CallStatusIntro.OptionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val pad = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(pad, pad, pad, pad) }
        // Builds one row, adds it to root through also, and returns it so the caller can give it a
        // view id.
        fun option(text: Int, option: Int) = TextView(context).apply {
            setText(text)
            textSize = 16f
            setPadding(pad, pad, pad, pad)
            setOnClickListener {
                dismiss()
                listener?.onOptionSelected(option)
            }
        }.also { root.addView(it) }
        // The id is set on the returned row after its click handler is already attached.
        option(R.string.clear_status, CallStatusIntro.OPTION_CLEAR).id = R.id.option_clear_status
        option(R.string.sign_out_status, CallStatusIntro.OPTION_SIGN_OUT).id = R.id.option_sign_out_status
        return root
    }
}
