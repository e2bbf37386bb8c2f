/*
 * Lists call button styles, each with a name, an optional info line and a checkbox that is ticked
 * when the style's name equals the preference's selected style name. At creation, each holder gets
 * a ClickActionListener for the row and a CallStyleCheckedListener for the checkbox; the latter
 * reads styles and calls onStyleSelected. styles is a public var that CallButtonStyleDiffCallback
 * reads as the old list, so a diff must be computed before the new list is assigned.
 */
package adapters

import app.analytics.setVisible
import app.analytics.showView
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.CallButtonStyleBinding
import callbacks.StyleSelectedCallback
import com.zenvovo.phoneapp.data.model.CallButtonStyle
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import app.dialer.listeners.ClickActionListener

class CallButtonStyleAdapter(
    private val preference: JoltPreference,
    styles: ArrayList<CallButtonStyle>,
    context: Context,
    val onStyleSelected: StyleSelectedCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var styles: List<CallButtonStyle> = styles

    override fun getItemCount() = styles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CallButtonStyleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = CallButtonStyleViewHolder(binding)
        holder.itemView.setOnClickListener(ClickActionListener(1, this, holder))
        holder.binding.checkedView.setOnCheckedChangeListener(CallStyleCheckedListener(this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's current adapter position is used instead of the position argument.
        val position = holder.bindingAdapterPosition
        val style = styles[position]
        val binding = (holder as CallButtonStyleViewHolder).binding
        binding.linearAnswerStyle.showView()
        binding.nameView.text = style.name

        binding.infoView.also {
            val info = style.info
            it.text = info
            // The info line's visibility follows whether its text is non-empty.
            it.setVisible(info.isNotEmpty())
        }

        // Setting isChecked here fires CallStyleCheckedListener, which ignores changes when the
        // box is not pressed, so binding never reports a selection.
        binding.checkedView.isChecked = style.name == preference.selectedStyleName()
    }

    class CallButtonStyleViewHolder(
        val binding: CallButtonStyleBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
