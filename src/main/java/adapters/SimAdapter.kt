package adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import sim.ContactSimEntry

/**
 * The rows of the SIM picker of a contact: one per phone number, showing the SIM chosen for it.
 * A tap on a row moves its choice to the next SIM (and back to none after the last one).
 * [selections] holds the choice of every row that was changed, in the order of the rows; the
 * dialog's positive button (AlertDialogAction kind 2) stores them.
 */
class SimAdapter(
    private val context: Context,
    private val numbers: List<ContactDataItem>,
    private val sims: List<ContactSimEntry>,
    private val noSimLabel: String = "",
) : RecyclerView.Adapter<SimAdapter.Holder>() {

    val selections = LinkedHashMap<ContactDataItem, ContactSimEntry?>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount(): Int = numbers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val view = TextView(context).apply {
            setPadding(pad, pad, pad, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = numbers[position]
        val sim = selections[item]
        holder.text.text = "${item.number}  \u2022  ${sim?.label ?: noSimLabel}"
        holder.text.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val row = numbers[pos]
            val current = sims.indexOf(selections[row])
            selections[row] = if (current + 1 < sims.size) sims[current + 1] else null
            notifyItemChanged(pos)
        }
    }
}
