package app.ui.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

/**
 * A two-button sheet (its title, message and button texts come from the arguments): the primary
 * button reports to [clickListener] through [ClickHandler] kind 0 and the secondary one through
 * [FilterClickHandler] kind 0. The primary button takes the accent colour ([LazyBinder] kind 0) and
 * the sheet the row background colour ([LazyActionProvider] kind 0).
 */
open class JoltRemoteConfig : BottomSheetDialogFragment() {

    /** Receives the sheet's two buttons; with none set, a click does nothing. */
    interface ClickListener {
        fun onPrimaryClick()
        fun onSecondaryClick()
    }

    var clickListener: ClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val args = arguments ?: Bundle()
        val pad = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(LazyActionProvider(this@JoltRemoteConfig, 0).invoke() as Int)
            args.getString(ARG_TITLE)?.let { addView(TextView(context).apply { text = it; textSize = 18f }) }
            args.getString(ARG_MESSAGE)?.let { addView(TextView(context).apply { text = it }) }
            addView(MaterialButton(context).apply {
                text = args.getString(ARG_PRIMARY) ?: context.getString(android.R.string.ok)
                setBackgroundColor(LazyBinder(this@JoltRemoteConfig, 0).invoke() as Int)
                setOnClickListener(ClickHandler(this@JoltRemoteConfig, 0))
            })
            addView(MaterialButton(context, null, android.R.attr.borderlessButtonStyle).apply {
                text = args.getString(ARG_SECONDARY) ?: context.getString(android.R.string.cancel)
                setOnClickListener(FilterClickHandler(this@JoltRemoteConfig, 0))
            })
        }
    }

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_MESSAGE = "message"
        const val ARG_PRIMARY = "primary"
        const val ARG_SECONDARY = "secondary"
    }
}
