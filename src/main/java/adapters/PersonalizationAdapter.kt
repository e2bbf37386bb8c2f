/*
 * Builds each row in code as a centred TextView, with the entry's icon above its title. The list
 * comes in through ListAdapter's diffing against MenuDiff. A tap looks up the entry at that moment
 * and passes it to a FunctionDispatcher, created fresh for each tap with the row's context and
 * DISPATCH_KIND. The adapter keeps no state of its own beyond the submitted list.
 */
package adapters

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.data.model.PersonalizationMenu
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.FunctionDispatcher

/**
 * The personalisation screen's grid: an icon and a title per entry. A tap hands the entry to the
 * hosting PersonalizeJoltActivity's dispatcher (FunctionDispatcher), which opens what it names.
 */
class PersonalizationAdapter : ListAdapter<PersonalizationMenu, PersonalizationAdapter.MenuViewHolder>(MenuDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val density = parent.resources.displayMetrics.density
        val title = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
            // The icon-to-title gap and the padding are given in dp and scaled by density, so 16dp
            // on a 3.0 screen gives 48 px.
            compoundDrawablePadding = (8 * density).toInt()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val pad = (16 * density).toInt()
            setPadding(pad, pad, pad, pad)
            isClickable = true
            isFocusable = true
        }
        val holder = MenuViewHolder(title)
        // The position is read when tapped, and rows with NO_POSITION are skipped. A new
        // dispatcher is built with the tapped view's context each time, rather than kept on the
        // holder.
        title.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                FunctionDispatcher(it.context, DISPATCH_KIND).invoke(getItem(pos))
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val menu = getItem(position)
        holder.title.text = menu.title
        // The entry's icon resource goes into the top compound-drawable slot at its intrinsic
        // size, above the title.
        val icon = ContextCompat.getDrawable(holder.title.context, menu.icon)
        holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null)
    }

    class MenuViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    /**
     * Rows count as the same entry when their ids match, and are redrawn only when the entries are
     * no longer equal.
     */
    private object MenuDiff : DiffUtil.ItemCallback<PersonalizationMenu>() {
        override fun areItemsTheSame(oldItem: PersonalizationMenu, newItem: PersonalizationMenu) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: PersonalizationMenu, newItem: PersonalizationMenu) = oldItem == newItem
    }

    companion object {
        /** FunctionDispatcher: any kind but 0 serves the personalisation screen. */
        const val DISPATCH_KIND = 1
    }
}
