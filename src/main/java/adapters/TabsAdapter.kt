/*
 * Shows each TabItem as a row with a localized title and a checkbox whose checked state and
 * enabled flag come from the item. onCreateViewHolder wires three listeners per holder: a row
 * click and a checkbox change that both end in onTabToggled, and an icon long press that goes to
 * RowLongClickListener. The listeners keep only the holder and resolve the item through getItem,
 * using the holder's position when the event fires, so they follow the holder across recycling.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import background.TabToggleCallback
import bindings.TabItemBinding
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import app.callbacks4.NotesAndCategoryFunction
import app.handlers.RowLongClickListener
import models.TabItem

class TabsAdapter(
    activity: TabsActivity,
    callback: TabToggleCallback,
    longClick: NotesAndCategoryFunction,
) : ListAdapter<TabItem, RecyclerView.ViewHolder>(TabDiffCallback()) {

    val context: Context = activity
    /**
     * The callback is kept as a plain (TabItem, Boolean) -> Unit, so TabToggleCallback must be
     * that function type.
     */
    val onTabToggled: (TabItem, Boolean) -> Unit = callback
    /**
     * The long-press handler is wrapped in a lambda that invokes longClick with the row's holder.
     */
    val onTabLongClick: (RecyclerView.ViewHolder) -> Unit = { longClick(it) }

    // Exposed so the row listeners can look up the bound item
    public override fun getItem(position: Int): TabItem = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = TabItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = TabViewHolder(binding)
        val holderBinding = holder.binding
        holderBinding.container.setOnClickListener(TabClickListener(this, holder, holderBinding))

        holderBinding.checkBox.setOnCheckedChangeListener(TabCheckedListener(this, holder))
        holderBinding.icon.setOnLongClickListener(RowLongClickListener(3, this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is TabViewHolder) return
        val context = context
        val item = getItem(position)
        val binding = holder.binding
        binding.title.text = context.getString(item.titleRes())
        val isChecked = item.checked
        binding.checkBox.apply {
            // This setChecked reaches TabCheckedListener unpressed, so it does not call
            // onTabToggled.
            setChecked(isChecked)
            // Disabling the box matches the listeners, which also return early for items that are
            // not enabled.
            isEnabled = item.enabled
        }
    }

    /**
     * The holder's itemView is the binding's container, the same view that takes the row click.
     */
    class TabViewHolder(val binding: TabItemBinding) : RecyclerView.ViewHolder(binding.container)

}
