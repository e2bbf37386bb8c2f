/*
 * Lets a tap anywhere on an enabled tab row flip its checkbox and report the new state through
 * adapter.onTabToggled. TabCheckedListener skips that programmatic change because the box is not
 * pressed, so the callback fires once per tap.
 */
package adapters

import android.view.View
import bindings.TabItemBinding

class TabClickListener(
    private val adapter: TabsAdapter,
    private val holder: TabsAdapter.TabViewHolder,
    private val binding: TabItemBinding,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val pos = holder.bindingAdapterPosition
        val item = adapter.getItem(pos)
        if (!item.enabled) return
        val newState = !binding.checkBox.isChecked
        binding.checkBox.isChecked = newState
        adapter.onTabToggled(item, newState)
    }
}
