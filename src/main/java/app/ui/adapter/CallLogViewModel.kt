package app.ui.adapter

import android.content.Context
import android.provider.CallLog
import android.text.format.DateUtils
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ads.AffiliateAdManager
import app.analytics.AppUtils
import app.contacts.CallerInfoService
import app.contacts.ContactInfo
import app.contacts.ContactsHelper
import app.contacts.DeferredActionRunner
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import app.di.ComponentBase
import com.zenvovo.phoneapp.data.model.AffiliateAd
import databinding.ItemRecentsBinding
import kotlinx.coroutines.launch
import models.CallItem

/**
 * The recent calls list: the adapter behind the recents page. Its rows are the call entries
 * ([CallItem]), date headers (the header text, a String) and affiliate ads ([AffiliateAd]), in the
 * order the page submits them. Clicks on a row's views come in through [listener] as row events
 * (CallClicked, ContactClicked, MessageClicked, DetailsClicked, LongClicked, DateLongClicked) and go
 * out to the page's [Listener] as what the page does: PlaceCall, OpenContact, OpenProfile,
 * ConfirmDialog, SendMessage, OpenHistory, ShowMenu, SimChoose and Update.
 */
class CallLogViewModel(
    val context: Context,
    val contactsHelper: ContactsHelper,
    listener: Listener,
    /** The page's ad request helper (native ads between rows); kept for the ad rows. */
    val adRequest: Any? = null,
    val lifecycle: LifecycleOwner? = null,
    /** Told when the shown list changed: a () -> Unit, or a (Int) -> Unit that gets the row count. */
    val onChange: Function<*>? = null,
) : ListAdapter<Any, RecyclerView.ViewHolder>(RowDiff()), RecentCallsAdapter {

    /** The page's side: what a click on a row asks the page to do. */
    fun interface Listener {
        fun onEvent(event: Event)
    }

    /** Row events (sent by the row's click listeners) and page events (sent to the page). */
    abstract class Event {
        // ---- from the rows
        class CallClicked(val call: CallItem) : Event()
        class ContactClicked(val call: CallItem) : Event()
        class MessageClicked(val call: CallItem) : Event()
        class DetailsClicked(val call: CallItem) : Event()
        class LongClicked(val call: CallItem) : Event()
        class DateLongClicked(val call: CallItem, val anchor: TextView) : Event()

        // ---- to the page
        /** The row at [position] changed (selection); the page refreshes it. */
        class Update(val position: Int, val item: Any?) : Event()
        class ShowMenu(val item: CallItem, val anchor: View) : Event()
        class PlaceCall(val item: CallItem) : Event()
        class SimChoose(val item: CallItem) : Event(), RecentCallsAdapter.ChoiceCallback.Impl {
            override val call: CallItem get() = item
        }
        class OpenContact(val contact: ContactInfo) : Event()
        class OpenProfile(val contact: ContactInfo) : Event()
        class ConfirmDialog(val item: CallItem) : Event()
        class OpenHistory(val item: CallItem) : Event()
        class SendMessage(val item: CallItem) : Event()
    }

    /** The page's listener, as given. */
    val pageListener: Listener = listener

    /** Where the rows' click listeners send their events: each becomes the page event it stands for. */
    val listener: Listener = Listener { dispatch(it) }

    /** Called with an affiliate ad row's ad when it is tapped: opens the ad's link. */
    var onAffiliateAdClick: (AffiliateAd) -> Unit = { AppUtils.openUrl(context, it.redirectLink) }

    /** The app's own ads (AffiliateAdManager), which fill the empty ad slots CallListObserver adds. */
    var houseAds: List<AffiliateAd> = emptyList()

    init {
        lifecycle?.lifecycleScope?.launch {
            houseAds = (ComponentBase.from(context).instanceOf(AffiliateAdManager::class.java) as AffiliateAdManager).getAds()
            notifyDataSetChanged()
        }
    }

    /** The ad shown at [position]: an empty slot gets the house ads in turn. */
    fun adAt(position: Int): AffiliateAd {
        val ad = getItem(position) as AffiliateAd
        if (ad.id != null || houseAds.isEmpty()) return ad
        return houseAds[currentList.subList(0, position).count { it is AffiliateAd } % houseAds.size]
    }

    /** The list style ("RECENT_STYLE_COMPACT" or the default); rows are laid out for it. */
    var listStyle: String = ""

    /** Whether ad rows may be shown. */
    var showAds: Boolean = false

    /** Native ads loaded for positions of the list; the page destroys them with the view. */
    val nativeAds: HashMap<Int, Any?> = HashMap()

    /** The row whose actions are open; it is not swiped. -1 when none. */
    var selectedPosition: Int = -1

    /** In selection mode a tap selects the row instead of calling. */
    var selectionMode: Boolean = false
    val selectedItems = SparseBooleanArray()

    /** How many rows are selected (the delete dialog shows it). */
    fun selectedCount(): Int = selectedItems.size()

    /** Saved contacts found for numbers (null: the number has none). */
    val callerCache: HashMap<String, Any?> = HashMap()
    val infoProvider = InfoProvider(contactsHelper)

    private var recyclerView: RecyclerView? = null

    /** The rows shown now, the ad slots filled as each is read (rows are read one at a time, on binding). */
    val itemList: List<Any?> = object : AbstractList<Any?>() {
        override val size: Int get() = currentList.size
        override fun get(index: Int): Any? = currentList[index].let { if (it is AffiliateAd) adAt(index) else it }
    }

    public override fun getItem(position: Int): Any = super.getItem(position)

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CallItem -> TYPE_CALL
        is AffiliateAd -> TYPE_AD
        else -> TYPE_HEADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_CALL -> {
                val binding = ItemRecentsBinding.inflate(inflater, parent, false)
                val holder = ItemViewHolder(binding)
                binding.itemRecents.setOnClickListener(ItemClickListener(this, holder, 0))
                binding.itemRecents.setOnLongClickListener(RecentLongClickListener(this, holder))
                binding.itemRecentsImage.setOnClickListener(ProfileClickListener(this, holder, 0))
                binding.itemRecentsCall.setOnClickListener(PhotoClickListener(this, holder, 0))
                binding.itemRecentsMessage.setOnClickListener(MultiActionClickListener(0, this, holder))
                binding.itemRecentsInfo.setOnClickListener(AudioRouteClickListener(0, this, holder))
                binding.itemRecentsDateTime.setOnLongClickListener(RecentDateLongClickListener(this, holder, binding))
                holder
            }
            TYPE_AD -> {
                val view = inflater.inflate(R.layout.item_recents_ad, parent, false)
                val holder = AdViewHolder(view)
                view.setOnClickListener(AffiliateAdClickListener(this, holder))
                holder
            }
            else -> HeaderViewHolder(inflater.inflate(R.layout.item_recents_header, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> bindCall(holder, getItem(position) as CallItem, position)
            is AdViewHolder -> {
                val ad = adAt(position)
                holder.title.text = ad.title.orEmpty()
                holder.description.text = ad.description.orEmpty()
                if (!ad.media.isNullOrEmpty()) Glide.with(holder.image).load(ad.media).into(holder.image)
                else Glide.with(holder.image).clear(holder.image)
            }
            is HeaderViewHolder -> holder.text.text = getItem(position).toString()
        }
    }

    private fun bindCall(holder: ItemViewHolder, call: CallItem, position: Int) {
        val b = holder.binding
        val contact = call.contact ?: (callerCache[call.number] as? ContactInfo)
        // A number not looked up yet is looked up once, off the main thread; the row is bound again with what is found.
        if (contact == null && !callerCache.containsKey(call.number)) {
            callerCache[call.number] = null
            AppUtils.ensureBackgroundThread(DeferredActionRunner(1, this, call, holder))
        }
        // The contact's name in the chosen format, else the log's cached name (the log's mapper gives a call with
        // no cached name its number as the name); a hidden number is logged empty.
        val name = contact?.getNameToDisplay().orEmpty().ifEmpty { call.name.takeIf { it != call.number }.orEmpty() }.ifEmpty { call.number }
            .ifEmpty { context.getString(R.string.incall_unknown_caller) }
        b.itemRecentsName.text = if (call.callCount > 1) "$name (${call.callCount})" else name
        b.itemRecentsNumber.text = call.number
        b.itemRecentsNumber.visibility = if (listStyle == STYLE_COMPACT || name == call.number || call.number.isEmpty()) View.GONE else View.VISIBLE
        b.itemRecentsDateTime.text = DateUtils.getRelativeTimeSpanString(
            call.date, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS
        )
        b.itemRecentsType.setImageResource(
            when (call.type) {
                CallLog.Calls.OUTGOING_TYPE -> android.R.drawable.sym_call_outgoing
                CallLog.Calls.MISSED_TYPE, CallLog.Calls.REJECTED_TYPE, CallLog.Calls.BLOCKED_TYPE ->
                    android.R.drawable.sym_call_missed
                else -> android.R.drawable.sym_call_incoming
            }
        )
        b.itemRecentsSim.visibility = if (call.simId > 0) View.VISIBLE else View.GONE
        b.itemRecentsSim.text = call.simId.toString()
        val photo = call.photoUri.ifEmpty { contact?.photoUri.orEmpty() }
        if (photo.isNotEmpty()) {
            Glide.with(b.itemRecentsImage).load(photo).circleCrop().into(b.itemRecentsImage)
        } else {
            b.itemRecentsImage.setImageResource(R.drawable.avatar_placeholder)
        }
        b.itemRecents.isActivated = selectionMode && selectedItems.get(position, false)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (this.recyclerView === recyclerView) this.recyclerView = null
    }

    override fun onCurrentListChanged(previousList: MutableList<Any>, currentList: MutableList<Any>) {
        super.onCurrentListChanged(previousList, currentList)
        @Suppress("UNCHECKED_CAST")
        when (val callback = onChange) {
            is Function0<*> -> callback.invoke()
            is Function1<*, *> -> (callback as (Any?) -> Any?).invoke(currentList.size)
        }
    }

    /** A tap on a row: in selection mode it toggles the row, else the call is placed. */
    fun onItemClick(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        val item = getItem(position)
        if (selectionMode) {
            if (selectedItems.get(position, false)) selectedItems.delete(position) else selectedItems.put(position, true)
            notifyItemChanged(position)
            pageListener.onEvent(Event.Update(position, item))
            return
        }
        if (item is CallItem) pageListener.onEvent(Event.PlaceCall(item))
    }

    /** Turns a row event into the page event it stands for; page events pass through. */
    private fun dispatch(event: Event) {
        val page = when (event) {
            is Event.CallClicked -> Event.PlaceCall(event.call)
            is Event.ContactClicked -> contactOf(event.call)?.let { Event.OpenContact(it) }
                ?: Event.ConfirmDialog(event.call)
            is Event.MessageClicked -> Event.SendMessage(event.call)
            is Event.DetailsClicked -> Event.OpenHistory(event.call)
            is Event.LongClicked -> anchorOf(event.call)?.let { Event.ShowMenu(event.call, it) }
            is Event.DateLongClicked -> Event.ShowMenu(event.call, event.anchor)
            else -> event
        } ?: return
        pageListener.onEvent(page)
    }

    private fun contactOf(call: CallItem): ContactInfo? =
        call.contact ?: (callerCache[call.number] as? ContactInfo)
            ?: contactsHelper.getContactByNumber(call.number)?.also { callerCache[call.number] = it }

    private fun anchorOf(call: CallItem): View? {
        val position = currentList.indexOf(call)
        if (position < 0) return null
        return recyclerView?.findViewHolderForAdapterPosition(position)?.itemView
    }

    /** Finds the saved contact of a number for the rows. */
    class InfoProvider(private val contactsHelper: ContactsHelper) : CallerInfoService {
        fun fetch(number: String): ContactInfo? = contactsHelper.getContactByNumber(number)

        override fun lookup(number: String): ContactInfo? = fetch(number)
    }

    /** Any row of the list; bindingPosition() is the row's position in the adapter. */
    open class RecentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindingPosition(): Int = bindingAdapterPosition
    }

    /** A call row. */
    class ItemViewHolder(val binding: ItemRecentsBinding) : RecentViewHolder(binding.root)

    /** A row that is a header (not a call). */
    open class Header(view: View) : RecentViewHolder(view)

    /** A date header row. */
    class HeaderViewHolder(view: View) : Header(view) {
        val text: TextView = view.findViewById(R.id.item_recents_header_text)
    }

    /** An affiliate ad row. */
    class AdViewHolder(view: View) : RecentViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.item_recents_ad_image)
        val title: TextView = view.findViewById(R.id.item_recents_ad_title)
        val description: TextView = view.findViewById(R.id.item_recents_ad_description)
    }

    private class RowDiff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
            oldItem is CallItem && newItem is CallItem -> oldItem.id == newItem.id
            oldItem is AffiliateAd && newItem is AffiliateAd -> oldItem.id == newItem.id
            else -> oldItem == newItem
        }

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_CALL = 1
        const val TYPE_AD = 2
        const val STYLE_COMPACT = "RECENT_STYLE_COMPACT"
    }
}
