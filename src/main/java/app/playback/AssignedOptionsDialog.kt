package app.playback

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvovo.phoneapp.R

/**
 * The options of a contact (or group) that already has a call screen: change it, remove it, or
 * cancel. The sheet closes before the choice is reported, to [listener] as an [Option] and, for
 * screens that pass a [ClickCallbackListener], as an [Action].
 */
class AssignedOptionsDialog() : BottomSheetDialogFragment() {

    constructor(callback: ClickCallbackListener) : this() {
        clickCallback = callback
    }

    /** What the user picked. [Secondary] is the second row, which removes. Open (not sealed): a
     * screen handles only the choices it acts on. */
    abstract class Option {
        open class Change : Option()
        open class Remove : Option()
        class Secondary : Remove()
        class Cancel : Option()
    }

    fun interface OptionListener {
        fun onOptionSelected(option: Option)

        fun onSelected(option: Option) = onOptionSelected(option)
    }

    sealed class Action {
        object Assign : Action()
        object Delete : Action()
    }

    fun interface ClickCallbackListener {
        fun onClick(action: Action)
    }

    var listener: OptionListener? = null
    var clickCallback: ClickCallbackListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val density = resources.displayMetrics.density
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (8 * density).toInt()
            setPadding(0, pad, 0, pad)
        }
        fun row(id: Int, text: Int, onClick: () -> Unit) = TextView(context).apply {
            this.id = id
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            val pad = (16 * density).toInt()
            setPadding(pad * 2, pad, pad * 2, pad)
            isClickable = true
            isFocusable = true
            setOnClickListener { onClick() }
            root.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        row(R.id.assigned_option_change, R.string.assigned_option_change) {
            dismiss()
            listener?.onSelected(Option.Change())
            clickCallback?.onClick(Action.Assign)
        }
        row(R.id.assigned_option_remove, R.string.assigned_option_remove) {
            dismiss()
            listener?.onSelected(Option.Secondary())
            clickCallback?.onClick(Action.Delete)
        }
        row(R.id.assigned_option_cancel, android.R.string.cancel) {
            dismiss()
            listener?.onOptionSelected(Option.Cancel())
        }
        return root
    }
}
