/*
 * Keeps the selection in two forms: selectedPosition as a list index, and storedStyle as a style
 * name. onCurrentListChanged turns the name into an index after each new list. Binding treats a
 * row as selected when its position matches, or, while no position is known, when its name
 * matches. A tap updates both forms before it reports the pick.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactsHelper
import com.bumptech.glide.Glide
import utils.getAvatarStyle

/**
 * The contact-avatar styles ("Letter", "Beam", "Marble"...) as a grid: each shows a sample avatar
 * drawn in its style and its name; the stored style is drawn selected. A tap reports the style and
 * its position.
 */
class AvatarPicker(private val onPicked: (Avatar, Int) -> Unit) :
    ListAdapter<String, AvatarPicker.AvatarViewHolder>(StyleDiff) {

    /** One style of the list. */
    data class Avatar(val title: String)

    /**
     * Set only by the secondary constructor. With the primary constructor it stays null, so every
     * style is drawn as a plain grey or dark circle.
     */
    private var contactsHelper: ContactsHelper? = null
    private var selectedPosition = RecyclerView.NO_POSITION

    /** The form the avatar screen's dispatcher uses: the pick goes to [onPicked] as the style name. */
    constructor(context: Context, contactsHelper: ContactsHelper, onPicked: (Any?) -> Any?) :
        this({ avatar: Avatar, _: Int -> onPicked(avatar.title); Unit }) {
        this.contactsHelper = contactsHelper
        // A failure leaves the style null. onCreateViewHolder then tries again with the parent's
        // context.
        this.storedStyle = runCatching { getAvatarStyle(context) }.getOrNull()
    }

    private var storedStyle: String? = null

    /** Moves the selection highlight to [position]. */
    fun updateSelection(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        // A position outside the list keeps the previously stored name.
        storedStyle = if (position in 0 until itemCount) getItem(position) else storedStyle
        // Both the old row and the new row are rebound, so the old one loses its highlight;
        // NO_POSITION is skipped on either side.
        if (old != RecyclerView.NO_POSITION) notifyItemChanged(old)
        if (position != RecyclerView.NO_POSITION) notifyItemChanged(position)
    }

    override fun onCurrentListChanged(previousList: MutableList<String>, currentList: MutableList<String>) {
        val style = storedStyle
        // indexOf gives -1 when the style is not in the list, which equals
        // RecyclerView.NO_POSITION, so binding falls back to matching by name.
        selectedPosition = if (style == null) RecyclerView.NO_POSITION else currentList.indexOf(style)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
        val context = parent.context
        if (storedStyle == null) storedStyle = runCatching { getAvatarStyle(context) }.getOrNull()
        val density = context.resources.displayMetrics.density
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val pad = (12 * density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        val image = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams((56 * density).toInt(), (56 * density).toInt())
        }
        val title = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        row.addView(image)
        row.addView(title)
        val holder = AvatarViewHolder(row, image, title)
        row.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                updateSelection(pos)
                onPicked(Avatar(getItem(pos)), pos)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
        val style = getItem(position)
        holder.title.text = style
        // Example: storedStyle "Beam" with selectedPosition unknown marks the "Beam" row. Once a
        // row is tapped, only that position counts.
        val selected = position == selectedPosition || (selectedPosition == RecyclerView.NO_POSITION && style == storedStyle)
        holder.itemView.isSelected = selected
        holder.itemView.alpha = if (selected) 1f else 0.7f
        // The "Letter" style loads no image and always gets the circle. Other styles ask the
        // helper for a sample avatar of a fixed name.
        val model = if (style == "Letter") null else contactsHelper?.getAvatarUri(style, "John Doe")
        if (model != null) {
            Glide.with(holder.image).load(model).into(holder.image)
        } else {
            // Clearing cancels any load still pending for a recycled holder, which could otherwise
            // overwrite the circle.
            Glide.with(holder.image).clear(holder.image)
            holder.image.setImageDrawable(GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (selected) Color.DKGRAY else Color.GRAY)
            })
        }
    }

    class AvatarViewHolder(view: LinearLayout, val image: ImageView, val title: TextView) :
        RecyclerView.ViewHolder(view)

    /**
     * The items are plain style names, so identity and content are the same string equality.
     */
    private object StyleDiff : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }
}
