/*
 * Shows each SpeedDial entry as one text row with its series number, a dot, and either the contact
 * name or an empty-label string when no number is set. At creation, each holder gets a
 * SpeedDialItemClickListener that receives this adapter, through which onDialClick is reachable.
 * List updates go through SpeedDialDiffCallback.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TextRowBinding
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.SpeedDial
import com.zenvovo.phoneapp.modules.dialer.activities.ManageSpeedDialActivity
import app.handlers.MultiPurposeCallback
import ui.SpeedDialItemClickListener

class SpeedDialAdapter(
    activity: ManageSpeedDialActivity,
    callback: MultiPurposeCallback
) : ListAdapter<SpeedDial, RecyclerView.ViewHolder>(SpeedDialDiffCallback()) {

    val context: Context = activity
    /**
     * The callback is stored as a plain (SpeedDial) -> Unit, so MultiPurposeCallback has to be
     * that function type for this assignment to compile.
     */
    val onDialClick: (SpeedDial) -> Unit = callback

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = TextRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = SpeedDialViewHolder(binding)
        holder.itemView.setOnClickListener(SpeedDialItemClickListener(2, this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is SpeedDialViewHolder) return
        val item = getItem(position)

        // For example, series 3 with no number shows "3. " followed by the text of R.string.empty.
        val contactName = if (item.hasANumber()) item.name else context.getString(R.string.empty)

        // "3. John Doe"
        holder.binding.textView.text = "${item.series}. $contactName"
    }

    class SpeedDialViewHolder(val binding: TextRowBinding) : RecyclerView.ViewHolder(binding.root)

    class SpeedDialDiffCallback : DiffUtil.ItemCallback<SpeedDial>() {
        /**
         * Identity is slot plus number, so changing the number in a slot counts as a removal and
         * an insertion rather than an in-place change.
         */
        override fun areItemsTheSame(oldItem: SpeedDial, newItem: SpeedDial) =
            oldItem.series == newItem.series && oldItem.number == newItem.number
        override fun areContentsTheSame(oldItem: SpeedDial, newItem: SpeedDial) = oldItem == newItem
    }
}
