package app.dialog

import adapters.ClickableListAdapter
import android.view.View
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import com.maltaisn.icondialog.IconDialog as IconPickerDialog

// Click handlers with two captured values; [kind] selects the handler.
class ViewClickAction(
    val kind: Int,           // 0=icon dialog on the add profile screen, else=list item click
    val first: Any?,
    val second: Any?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val icDialog = first as IconPickerDialog
                val context = second as AddProfileActivity
                // Skipping an already added dialog keeps a quick second tap from adding the same
                // fragment twice.
                if (!icDialog.isAdded)
                    icDialog.show(context.supportFragmentManager, "icon_dialog")
            }
            else -> {
                val routingEntry = first as ClickableListAdapter
                val adapter = second as ClickableListAdapter.Holder
                // The item is looked up when the click happens, not when the listener is built.
                routingEntry.onItemClick(routingEntry.getItem(adapter.bindingPosition()))
            }
        }
    }
}
