package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactInfo
import app.contacts.ContactsHelper
import app.handlers.ActionClickListener2
import app.handlers.MultiActionClickListener
import app.handlers.RowLongClickListener
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/**
 * The favourites list: one row per starred contact (photo, name and, unless [compactView], the
 * number). A tap reports [Event.Click], a long press [Event.LongClick] to [listener]; a tap on the
 * photo posts [Action.SelectionAction] to [eventSink] while not selecting. [sortKey] is the sort
 * order the rows were laid out for.
 */
class FavouritesAdapter(
    val recyclerView: RecyclerView,
    val settings: JoltPreference,
    val contactsHelper: ContactsHelper,
    val context: Context,
    val fragment: FavouritesFragment,
) : RecyclerView.Adapter<FavouritesAdapter.ViewHolder>() {

    /** What the list reports to its page. */
    fun interface Listener {
        fun onEvent(event: Event)
    }

    sealed class Event {
        class Click(val position: Int, val contact: ContactInfo) : Event()
        class LongClick(val position: Int, val contact: ContactInfo) : Event()
    }

    sealed class Action {
        class SelectionAction(val item: Any) : Action()
    }

    /** Carries the row actions to whoever handles them ([onAction]). */
    class EventSink {
        var onAction: ((Action) -> Unit)? = null
        fun post(action: Action) {
            onAction?.invoke(action)
        }
    }

    /** The page's handler of the row events. */
    var clickListener: Listener? = null

    /** Runs when the list is reset (dismisses a menu left open over it). */
    var binder: (() -> Any?)? = null

    val listener: Listener = Listener { clickListener?.onEvent(it) }

    val eventSink = EventSink()

    var isSelectionMode: Boolean = false

    var items: List<Any> = ArrayList()

    var sortKey: Int = -1

    var compactView: Boolean = false

    fun getItemAt(position: Int): Any = items[position]

    /** Binds every row again (after the look changed). */
    fun refresh() {
        binder?.invoke()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_favourite, parent, false)
        val holder = FavouriteViewHolder(view)
        view.setOnClickListener(ActionClickListener2(1, this, holder))
        view.setOnLongClickListener(RowLongClickListener(1, this, holder))
        holder.photo.setOnClickListener(MultiActionClickListener(1, this, holder))
        holder.more.setOnClickListener { v ->
            val position = holder.bindingPosition()
            if (position != RecyclerView.NO_POSITION) listener.onEvent(Event.LongClick(position, items[position] as ContactInfo))
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = items[position] as? ContactInfo ?: return
        val row = holder as FavouriteViewHolder
        val name = contact.getNameToDisplay()
        row.name.text = name
        row.number.text = contact.primaryNumber().orEmpty()
        row.number.visibility = if (compactView || row.number.text.isEmpty()) View.GONE else View.VISIBLE
        contactsHelper.loadPhoto(contact.photoUri.ifEmpty { contact.thumbnailUri }, row.photo, name)
    }

    /** Any row; bindingPosition() is its position in the adapter. */
    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindingPosition(): Int = bindingAdapterPosition
    }

    /** A favourite contact's row (item_favourite.xml). */
    class FavouriteViewHolder(view: View) : ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.favourite_photo)
        val name: TextView = view.findViewById(R.id.favourite_name)
        val number: TextView = view.findViewById(R.id.favourite_number)
        val more: ImageView = view.findViewById(R.id.favourite_more)
    }
}
