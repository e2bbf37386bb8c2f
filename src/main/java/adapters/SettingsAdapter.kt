/*
 * Lists SettingItem rows built in code rather than from a layout: a vertical LinearLayout with a
 * 16sp title above a 14sp value. Items arrive through setItems. Binding only copies the title and
 * value. Each tap is matched to the row's current item when it happens, and that item goes to a
 * new TabDialogAction for the hosting BaseActivity.
 */
package adapters

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.handlers.TabDialogAction
import app.inject.BaseActivity
import settings.SettingItem

/**
 * The rows of the tabs settings: a title and the current value. A tap hands the row to the hosting
 * screen's TabDialogAction (kind 2), which opens the row's chooser.
 */
class SettingsAdapter : ListAdapter<SettingItem, SettingsAdapter.SettingViewHolder>(AlwaysChangedDiffCallback()) {

    /** Shows [items] (every row is redrawn). */
    fun setItems(items: List<SettingItem>) = submitList(ArrayList(items))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val density = parent.resources.displayMetrics.density
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The padding is 16dp on the sides and half that above and below; at density 2.0 that
            // is 32px and 16px.
            val pad = (16 * density).toInt()
            setPadding(pad, pad / 2, pad, pad / 2)
            isClickable = true
            isFocusable = true
        }
        val title = TextView(parent.context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f) }
        val value = TextView(parent.context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f) }
        row.addView(title)
        row.addView(value)
        val holder = SettingViewHolder(row, title, value)
        row.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            val activity = it.context as? BaseActivity
            // The position is read when the tap happens, so a row that was reused or moved opens
            // its current item. A row being removed reports NO_POSITION, and a context that is not
            // a BaseActivity gets no chooser.
            if (pos != RecyclerView.NO_POSITION && activity != null) {
                TabDialogAction(activity, 2).invoke(getItem(pos))
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.title
        holder.value.text = item.value
    }

    class SettingViewHolder(view: LinearLayout, val title: TextView, val value: TextView) : RecyclerView.ViewHolder(view)
}
