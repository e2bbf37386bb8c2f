package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactInfo
import app.contacts.ContactsHelper
import app.ui.model.ActionItem
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import models.CallItem

/**
 * The suggestions under the dial pad: section headers, the contacts and calls that match the
 * typed number, and the actions on the number (call, new contact, message...). A tap on a contact
 * or call row calls it, a tap on its picture opens it, a tap on an action row runs the action: each
 * goes to [listener] as an [ItemAction].
 */
class DialpadAdapter(
    val contactsHelper: ContactsHelper?,
    actions: List<ActionItem>,
    val activity: FragmentActivity,
    val listener: ItemListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** What the page does with a row the user picked. */
    fun interface ItemListener {
        fun onItemAction(action: ItemAction)
    }

    sealed class ItemAction {
        /** An action row: [item]'s action key says what to do with the typed number. */
        class Menu(val item: ActionItem) : ItemAction()

        /** Call the contact ([ContactInfo]) or the number of the call ([CallItem]). */
        class Call(val item: Any) : ItemAction()

        /** Open the contact, or the call's history. */
        class Contact(val item: Any) : ItemAction()
    }

    val items: MutableList<ActionItem> = actions.toMutableList()

    /** Whether action rows show their icons (the "show icons" setting). */
    var showIcons: Boolean = true

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    /** The number a swipe on the row at [position] calls or messages; null for headers and actions. */
    fun getItemText(position: Int): String? {
        val item = items.getOrNull(position) ?: return null
        return when (val data = item.data) {
            is ContactInfo -> data.getPhoneNumber()
            is CallItem -> data.number
            else -> null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ActionItem.TYPE_HEADER) {
            HeaderHolder(inflater.inflate(R.layout.item_dialpad_header, parent, false))
        } else {
            RowHolder(inflater.inflate(R.layout.item_dialpad_result, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is HeaderHolder -> holder.title.text = item.title
            is RowHolder -> holder.bind(item)
        }
    }

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.dialpad_header_title)
    }

    inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.dialpad_result_icon)
        val title: TextView = view.findViewById(R.id.dialpad_result_title)
        val subtitle: TextView = view.findViewById(R.id.dialpad_result_subtitle)

        fun bind(item: ActionItem) {
            Glide.with(activity).clear(icon)
            when (val data = item.data) {
                is ContactInfo -> {
                    title.text = data.getNameToDisplay()
                    subtitle.text = data.getPhoneNumber().orEmpty()
                    subtitle.visibility = View.VISIBLE
                    icon.visibility = View.VISIBLE
                    loadPhoto(data.photoUri.ifEmpty { data.thumbnailUri })
                    itemView.setOnClickListener { listener.onItemAction(ItemAction.Call(data)) }
                    icon.setOnClickListener { listener.onItemAction(ItemAction.Contact(data)) }
                }
                is CallItem -> {
                    title.text = data.name.ifEmpty { data.number }
                    subtitle.text = data.number
                    subtitle.visibility = View.VISIBLE
                    icon.visibility = View.VISIBLE
                    loadPhoto(data.photoUri)
                    itemView.setOnClickListener { listener.onItemAction(ItemAction.Call(data)) }
                    icon.setOnClickListener { listener.onItemAction(ItemAction.Contact(data)) }
                }
                else -> {
                    title.text = item.title
                    subtitle.text = item.subtitle
                    subtitle.visibility = if (item.subtitle.isEmpty()) View.GONE else View.VISIBLE
                    if (showIcons && item.iconRes != 0) {
                        icon.visibility = View.VISIBLE
                        icon.setImageResource(item.iconRes)
                    } else {
                        icon.visibility = View.GONE
                    }
                    icon.setOnClickListener(null)
                    icon.isClickable = false
                    itemView.setOnClickListener { listener.onItemAction(ItemAction.Menu(item)) }
                }
            }
        }

        private fun loadPhoto(uri: String) {
            if (uri.isEmpty()) {
                icon.setImageResource(R.drawable.ic_person_add)
            } else {
                Glide.with(activity).load(uri).circleCrop().placeholder(R.drawable.ic_person_add).into(icon)
            }
        }
    }
}
