/*
 * Renders one contact's CallItem list as rows of the recents row layout. ListAdapter diffs each
 * submitted list with Diff and rebinds only the rows that changed. The long press hands the row's
 * current item to onOptions.
 */
package app.dialer.adapter

import android.content.Context
import android.provider.CallLog
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRecentsBinding
import models.CallItem

/**
 * The calls of one contact on its call history page, newest first: each row shows the call's type,
 * date and time and length. A long press hands the call and its position to [onOptions] (on the
 * contact page: CallOptionsAction kind 0, which asks to delete it). [showNumbers] adds the number
 * the call was made with under the type, for contacts with several numbers.
 */
class ContactListAdapter(
    private val context: Context,
    private val showNumbers: Boolean,
    private val onOptions: Function<*>,
) : ListAdapter<CallItem, ContactListAdapter.CallViewHolder>(Diff()) {

    class CallViewHolder(val binding: ItemRecentsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallViewHolder =
        CallViewHolder(ItemRecentsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CallViewHolder, position: Int) {
        val call = getItem(position)
        val binding = holder.binding
        /**
         * This layout also serves the recents list, so its image, message, info, call and SIM
         * views are hidden on every bind. That leaves only the label, number, date and type icon
         * showing.
         */
        binding.itemRecentsImage.visibility = View.GONE
        binding.itemRecentsMessage.visibility = View.GONE
        binding.itemRecentsInfo.visibility = View.GONE
        binding.itemRecentsCall.visibility = View.GONE
        binding.itemRecentsSim.visibility = View.GONE
        binding.itemRecentsName.text = typeLabel(call.type)
        /**
         * A 75-second call gives "01:15". A duration of 0 or less shows no length at all.
         */
        val length = if (call.duration > 0) DateUtils.formatElapsedTime(call.duration.toLong()) else ""
        /**
         * With showNumbers, number "555" and length "01:15" give "555  01:15". An empty part is
         * dropped, so a 0-second call shows just "555", with no trailing gap.
         */
        binding.itemRecentsNumber.text = if (showNumbers) listOf(call.number, length).filter { it.isNotEmpty() }.joinToString("  ") else length
        binding.itemRecentsDateTime.text = DateUtils.formatDateTime(
            context, call.date,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_MONTH,
        )
        binding.itemRecentsType.setImageResource(typeIcon(call.type))
        holder.itemView.setOnLongClickListener {
            // The position is read at press time rather than taken from bind time, because the row
            // may have moved since. NO_POSITION, a row being removed, skips the callback.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                @Suppress("UNCHECKED_CAST")
                (onOptions as (Any?, Any?) -> Any?).invoke(getItem(index), index)
            }
            // Returning true consumes the long press.
            true
        }
    }

    private fun typeLabel(type: Int): String = when (type) {
        CallLog.Calls.INCOMING_TYPE -> "Incoming"
        CallLog.Calls.OUTGOING_TYPE -> "Outgoing"
        CallLog.Calls.MISSED_TYPE -> "Missed"
        CallLog.Calls.REJECTED_TYPE -> "Rejected"
        CallLog.Calls.BLOCKED_TYPE -> "Blocked"
        else -> ""
    }

    /**
     * Rejected, blocked and any unknown type all share the missed-call icon.
     */
    private fun typeIcon(type: Int): Int = when (type) {
        CallLog.Calls.INCOMING_TYPE -> android.R.drawable.sym_call_incoming
        CallLog.Calls.OUTGOING_TYPE -> android.R.drawable.sym_call_outgoing
        else -> android.R.drawable.sym_call_missed
    }

    class Diff : DiffUtil.ItemCallback<CallItem>() {
        override fun areItemsTheSame(oldItem: CallItem, newItem: CallItem): Boolean = oldItem.id == newItem.id
        /**
         * Rows whose id, type, duration, startTS and groupedCallIds all match are not rebound.
         */
        override fun areContentsTheSame(oldItem: CallItem, newItem: CallItem): Boolean =
            oldItem.id == newItem.id && oldItem.type == newItem.type && oldItem.duration == newItem.duration &&
                oldItem.startTS == newItem.startTS && oldItem.groupedCallIds == newItem.groupedCallIds
    }
}
