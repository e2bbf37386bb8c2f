package app.dialer.adapters

import android.content.Context
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem

/**
 * The numbers of one contact in the call-log number dialog: each row shows the number and its
 * type label; a tap hands the number to [onNumberClick].
 */
class NumberAdapter(
    private val context: Context,
    private val numbers: List<ContactDataItem>,
) : RecyclerView.Adapter<NumberAdapter.NumberHolder>() {

    /** Told the tapped number (set by the dialog that shows this list). */
    var onNumberClick: ((ContactDataItem) -> Unit)? = null

    class NumberHolder(view: View) : RecyclerView.ViewHolder(view) {
        val numberView: TextView = view.findViewById(android.R.id.text1)
        val typeView: TextView = view.findViewById(android.R.id.text2)

        fun bindingPosition(): Int = bindingAdapterPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberHolder =
        NumberHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun getItemCount(): Int = numbers.size

    override fun onBindViewHolder(holder: NumberHolder, position: Int) {
        val item = numbers[position]
        holder.numberView.text = item.number
        holder.typeView.text = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
            context.resources, item.type, item.label
        )
        holder.itemView.setOnClickListener {
            val at = holder.bindingPosition()
            if (at != RecyclerView.NO_POSITION) onNumberClick?.invoke(numbers[at])
        }
    }
}
