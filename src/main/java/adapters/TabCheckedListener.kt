/*
 * Passes a checkbox change on an enabled tab row to adapter.onTabToggled, but only when the box is
 * pressed, so checks set by onBindViewHolder or TabClickListener are not reported a second time.
 */
package adapters

import android.widget.CompoundButton

class TabCheckedListener(
    private val adapter: TabsAdapter,
    private val holder: TabsAdapter.TabViewHolder,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        val pos = holder.bindingAdapterPosition
        val item = adapter.getItem(pos)
        if (!item.enabled) return
        // A null buttonView also fails this test.
        if (buttonView?.isPressed != true) return
        adapter.onTabToggled(item, isChecked)
    }
}
