/*
 * Shows a list of fonts, one text row each, drawn in that font's own typeface, and keeps a single
 * font id as the current selection. The list comes in through ListAdapter's diffing. A tap goes
 * only to the click callback. The highlight moves only when the caller calls setSelectedFont,
 * which redraws just the rows it touches.
 */
package adapters

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.data.model.AppFont

/**
 * The font picker's grid: each font shows its name in its own typeface; the selected one is
 * drawn checked. A tap reports the font; the caller moves the selection with [setSelectedFont].
 */
class FontAdapter(private val onFontClick: (AppFont) -> Unit) :
    ListAdapter<AppFont, FontAdapter.FontViewHolder>(AppFontDiffCallback()) {

    var selectedFont: String? = null
        private set

    /**
     * Redraws only the rows whose id matches the old or the new selection. With ids a, b, c,
     * moving from a to c notifies positions 0 and 2, and b is left alone. If several rows share an
     * id, each of them is redrawn.
     */
    fun setSelectedFont(id: String?) {
        val old = selectedFont
        selectedFont = id
        currentList.forEachIndexed { i, font ->
            if (font.id == old || font.id == id) notifyItemChanged(i)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
        val density = parent.resources.displayMetrics.density
        val text = TextView(parent.context).apply {
            // The row height is 56dp turned into pixels, so a screen with density 2.0 gives 112
            // px.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (56 * density).toInt())
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            val pad = (8 * density).toInt()
            setPadding(pad, pad, pad, pad)
            isClickable = true
            isFocusable = true
        }
        val holder = FontViewHolder(text)
        text.setOnClickListener {
            // The position is read at tap time, because the holder may have been rebound since
            // creation. A row that is being removed reports NO_POSITION and is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onFontClick(getItem(pos))
        }
        return holder
    }

    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        val font = getItem(position)
        holder.text.text = font.name
        holder.text.typeface = font.typeface()
        // The selected row sets both the selected and activated states, so a state-list drawable
        // can mark it. Every other row is dimmed to 60% alpha.
        val selected = font.id == selectedFont
        holder.text.isSelected = selected
        holder.text.isActivated = selected
        holder.text.alpha = if (selected) 1f else 0.6f
    }

    class FontViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
