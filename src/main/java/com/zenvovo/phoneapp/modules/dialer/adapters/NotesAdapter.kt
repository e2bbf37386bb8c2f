/*
 * Shows one list of mixed rows, Strings as headers and JoltNote items as notes, and picks each
 * row's type from the item's runtime class. Selection is a map from row position to a picked flag.
 * toggle and the long click change the map, and refreshSelection rebuilds selectedNotes from it
 * and redraws every row. When isSelectionMode is false, refreshSelection empties the map.
 */
package com.zenvovo.phoneapp.modules.dialer.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import app.notes.JoltNote

/**
 * The notes list: date headers (Strings) and notes ([JoltNote]) in the order given. In selection
 * mode a click toggles a note; otherwise it goes to [onNoteClick]. A long click starts selection.
 */
class NotesAdapter(
    private val onNoteClick: (JoltNote) -> Unit,
    private val onSelectionModeChange: (Boolean) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The current rows. */
    class Source(var items: List<Any?> = emptyList())

    /**
     * Its list is replaced, never changed in place, by submitList and removeItem.
     */
    val source = Source()

    /** Row positions picked in selection mode (true = picked). */
    val selectedPositions = LinkedHashMap<Int, Boolean>()

    /**
     * Filled only by refreshSelection, in the order the positions were first picked; header rows
     * never enter it.
     */
    val selectedNotes = mutableListOf<JoltNote>()

    var isSelectionMode = false

    fun submitList(items: List<Any?>) {
        source.items = ArrayList(items)
        // Picks past the end of the new list are dropped: if position 7 was picked, a list of 5
        // rows removes it. Lower positions keep their flag for whatever row now sits there.
        selectedPositions.keys.retainAll { it < items.size }
        notifyDataSetChanged()
    }

    /** The number of notes picked in selection mode: what the list's delete takes. */
    fun itemCount(): Int = selectedNotes.size

    fun removeItem(index: Int) {
        if (index !in source.items.indices) return
        val list = source.items.toMutableList()
        list.removeAt(index)
        source.items = list
        notifyItemRemoved(index)
    }

    /** Brings the selection marks up to date with [selectedPositions] and [isSelectionMode]. */
    fun refreshSelection() {
        // Outside selection mode no pick survives, so the next long click starts from an empty
        // map.
        if (!isSelectionMode) selectedPositions.clear()
        selectedNotes.clear()
        // Positions that now hold a header or lie past the end are skipped.
        selectedPositions.filter { it.value }.keys.forEach { pos ->
            (source.items.getOrNull(pos) as? JoltNote)?.let { selectedNotes.add(it) }
        }
        notifyDataSetChanged()
    }

    private fun toggle(position: Int) {
        // A missing or false entry becomes true, and a true one becomes false.
        selectedPositions[position] = selectedPositions[position] != true
        refreshSelection()
    }

    override fun getItemCount(): Int = source.items.size

    /**
     * Anything that is not a JoltNote, null included, is drawn as a header.
     */
    override fun getItemViewType(position: Int): Int = if (source.items[position] is JoltNote) TYPE_NOTE else TYPE_HEADER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_NOTE) {
            NoteHolder(inflater.inflate(R.layout.item_note, parent, false))
        } else {
            HeaderHolder(inflater.inflate(R.layout.item_note_header, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = source.items[position]
        when (holder) {
            is HeaderHolder -> holder.title.text = item?.toString().orEmpty()
            is NoteHolder -> {
                // Only TYPE_NOTE rows get a NoteHolder, so the item here is a JoltNote.
                val note = item as JoltNote
                holder.title.text = note.title.orEmpty()
                holder.content.text = note.note.orEmpty()
                holder.content.visibility = if (note.note.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder.check.visibility = if (isSelectionMode) View.VISIBLE else View.GONE
                holder.check.isChecked = selectedPositions[position] == true
                holder.itemView.setOnClickListener {
                    // The position is read at click time because rows may have moved since
                    // binding. NO_POSITION means the row is being removed, and the click is
                    // dropped.
                    val pos = holder.bindingAdapterPosition
                    if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                    if (isSelectionMode) toggle(pos) else onNoteClick(note)
                }
                holder.itemView.setOnLongClickListener {
                    val pos = holder.bindingAdapterPosition
                    // In selection mode a long click does nothing but is still consumed by
                    // returning true.
                    if (pos != RecyclerView.NO_POSITION && !isSelectionMode) {
                        isSelectionMode = true
                        selectedPositions[pos] = true
                        onSelectionModeChange(true)
                        refreshSelection()
                    }
                    true
                }
            }
        }
    }

    class NoteHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.noteTitle)
        val content: TextView = view.findViewById(R.id.noteContent)
        val check: CheckBox = view.findViewById(R.id.noteCheck)
    }

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.headerTitle)
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_NOTE = 1
    }
}
