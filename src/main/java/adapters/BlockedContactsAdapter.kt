package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R

/**
 * The blocked numbers list (the system's BlockedNumberContract rows). Each row shows the number and
 * an unblock button, whose tap goes to [listener] as [Clicked.Unblock].
 */
class BlockedContactsAdapter(
    var items: ArrayList<*>,
    val context: Context,
    val listener: Listener,
) : RecyclerView.Adapter<BlockedContactsAdapter.ViewHolder>() {

    /** A blocked number: its row id in the blocked-numbers provider and the number as stored. */
    data class BlockedContact(val id: Long, val number: String, val normalizedNumber: String = "")

    /** What a row asks for. */
    sealed class Clicked {
        class Unblock(val contact: BlockedContact) : Clicked()
    }

    fun interface Listener {
        fun onBlockedClicked(clicked: Clicked)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.blocked_number)
        val unblock: ImageView = view.findViewById(R.id.blocked_unblock)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_blocked, parent, false))
        holder.unblock.setOnClickListener {
            val position = holder.bindingAdapterPosition
            val contact = items.getOrNull(position) as? BlockedContact
            if (contact != null) listener.onBlockedClicked(Clicked.Unblock(contact))
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = items[position] as? BlockedContact ?: return
        holder.number.text = contact.number
    }
}
