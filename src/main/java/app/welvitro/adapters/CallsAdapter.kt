/*
 * Lists the CallLog rows that sound profiles acted on, showing each row's name (or its number when
 * there is no name), an action label and a relative time. Selection state is kept in two places:
 * the adapter's `selecting` flag and the `selected` flag on each CallLog object. A long press
 * turns selection on and toggles that row. After that, taps also toggle rows, and
 * `onSelectionChanged` receives the new count each time.
 */
package app.welvitro.adapters

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.welvitro.model.CallLog
import com.zenvovo.phoneapp.R

/**
 * The calls that sound profiles acted on. A long press starts selection; while [selecting], taps
 * toggle [CallLog.selected] and [onSelectionChanged] gets the count.
 */
class CallsAdapter(
    var items: List<CallLog> = emptyList(),
    private val onSelectionChanged: (Int) -> Unit = {},
) : RecyclerView.Adapter<CallsAdapter.Holder>() {

    // Only `clearSelection` sets this back to false, so turning off the last selected row still
    // leaves selection mode on.
    var selecting = false
        private set

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.managed_call_name)
        val detail: TextView = view.findViewById(R.id.managed_call_detail)
    }

    fun submit(list: List<CallLog>) {
        items = list
        notifyDataSetChanged()
    }

    fun startSelection() {
        selecting = true
    }

    fun clearSelection() {
        selecting = false
        // The flags live on the item objects themselves, so clearing them also changes the list
        // the caller passed in.
        items.forEach { it.selected = false }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_managed_call, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val log = items[position]
        val context = holder.itemView.context
        holder.name.text = log.name ?: log.number
        // Any other action, including null, is labelled as ringing managed.
        val actionLabel = if (log.action == "action_reject") context.getString(R.string.managed_call_rejected)
        else context.getString(R.string.managed_call_ringing_managed)
        holder.detail.text = context.getString(
            R.string.managed_call_detail, actionLabel,
            DateUtils.getRelativeTimeSpanString(log.timestamp, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
        )
        holder.itemView.isActivated = log.selected
        holder.itemView.setOnLongClickListener {
            if (!selecting) startSelection()
            // The position is read when the press happens, not at bind time, because rows can move
            // after binding.
            toggle(holder.bindingAdapterPosition)
            true
        }
        holder.itemView.setOnClickListener {
            if (selecting) toggle(holder.bindingAdapterPosition)
        }
    }

    private fun toggle(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        items[position].selected = !items[position].selected
        notifyItemChanged(position)
        // The count is recomputed over all items: with two rows selected, turning one off reports
        // 1.
        onSelectionChanged(items.count { it.selected })
    }
}
