/*
 * Lists the single calls of one contact or number, reusing the recents row layout.
 * onBindViewHolder hides the row parts that don't apply. It puts the call type where a recents row
 * shows a name and the call length where it shows a number, then sets the date, time and a type
 * icon. A long press goes back through RecentsAdapter's dispatch to the listener passed in. items
 * is typed Any?, so an entry that is not a CallItem binds nothing.
 */
package callhistory

import android.content.Context
import android.provider.CallLog
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import databinding.ItemRecentsBinding
import models.CallItem
import recents.RecentsAdapter

/**
 * The calls of one number or contact, newest first: each row shows the call's type, date and time
 * and length under the contact's [name] (the photo at [photoUri] belongs to the page header). A long
 * press asks the page to confirm deleting that call ([RecentsAdapter.DialerAction.ShowCallDialog]).
 */
class CallHistoryAdapter(
    var items: ArrayList<Any?>,
    val context: Context,
    listener: RecentsAdapter.ActionListener,
    val name: String,
    val photoUri: String,
) : RecentsAdapter(listener) {

    class CallViewHolder(val binding: ItemRecentsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CallViewHolder(ItemRecentsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A non-CallItem entry returns before any view is touched, so a recycled holder keeps
        // whatever it last showed.
        val call = items[position] as? CallItem ?: return
        val binding = (holder as CallViewHolder).binding
        // These are hidden on every bind rather than once, so every recycled holder is reset the
        // same way.
        binding.itemRecentsImage.visibility = View.GONE
        binding.itemRecentsMessage.visibility = View.GONE
        binding.itemRecentsInfo.visibility = View.GONE
        binding.itemRecentsCall.visibility = View.GONE
        binding.itemRecentsName.text = typeLabel(call.type)
        // A length of zero or less shows blank; 75 seconds, for example, formats as "01:15".
        binding.itemRecentsNumber.text = if (call.duration > 0) DateUtils.formatElapsedTime(call.duration.toLong()) else ""
        binding.itemRecentsDateTime.text = DateUtils.formatDateTime(
            context, call.date,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_MONTH
        )
        binding.itemRecentsType.setImageResource(typeIcon(call.type))
        binding.itemRecentsSim.visibility = View.GONE
        holder.itemView.setOnLongClickListener {
            // The position is read at press time, not captured at bind, so a row that moved since
            // still sends its current item; NO_POSITION, a row being removed, sends nothing.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                dispatch(DialerAction.ShowCallDialog(items[index] as CallItem, index))
            }
            true
        }
    }

    private fun typeLabel(type: Int): String = when (type) {
        CallLog.Calls.INCOMING_TYPE -> context.getString(R.string.call_incoming)
        CallLog.Calls.OUTGOING_TYPE -> context.getString(R.string.call_outgoing)
        CallLog.Calls.MISSED_TYPE -> context.getString(R.string.call_missed)
        CallLog.Calls.REJECTED_TYPE -> context.getString(R.string.call_rejected)
        CallLog.Calls.BLOCKED_TYPE -> context.getString(R.string.call_blocked)
        else -> name
    }

    private fun typeIcon(type: Int): Int = when (type) {
        CallLog.Calls.INCOMING_TYPE -> android.R.drawable.sym_call_incoming
        CallLog.Calls.OUTGOING_TYPE -> android.R.drawable.sym_call_outgoing
        else -> android.R.drawable.sym_call_missed
    }
}
