/*
 * Forwards a user's checkbox change on a style row to adapter.onStyleSelected, passing the style
 * and its current position, and undoes the check when the lookup or the call throws.
 */
package adapters

import android.util.Log
import android.widget.CompoundButton

class CallStyleCheckedListener(
    private val adapter: CallButtonStyleAdapter,
    private val holder: CallButtonStyleAdapter.CallButtonStyleViewHolder
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val box = buttonView ?: return
        // Only a pressed box counts, so isChecked updates made in onBindViewHolder pass through
        // silently.
        val isFromUser = box.isPressed

        if (!isFromUser) return

        val pos = holder.bindingAdapterPosition

        // Failures while dispatching the selection are logged and the box is restored
        try {
            // A position of RecyclerView.NO_POSITION (-1) makes this lookup throw, and the catch
            // below handles it.
            val style = adapter.styles[pos]
            adapter.onStyleSelected(style, pos)
        } catch (e: Exception) {
            Log.e("CallStyleCheckedListener", "Style selection failed at position $pos", e)
            // Detaching first keeps the reverting isChecked change from re-entering this method.
            box.setOnCheckedChangeListener(null)
            box.isChecked = !isChecked
            box.setOnCheckedChangeListener(this)
        }
    }
}
