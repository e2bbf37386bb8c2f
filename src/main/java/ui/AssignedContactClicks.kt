package ui

import android.view.View
import adapters.AssignedContactsAdapter2
import androidx.recyclerview.widget.RecyclerView

/**
 * Taps on the assigned-contacts grid: kind 1, the "assign a contact" tile; kind 2, a contact's
 * card. Either way the adapter's click callback gets the tapped entry (the add tile is the entry
 * whose db_id is "ASSIGNED_ADD").
 */
class AssignedAddClickListener(
    private val kind: Int,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: AssignedContactsAdapter2,
) : View.OnClickListener {
    override fun onClick(v: View?) = deliver(holder, adapter)
}

class AssignedContactClickListener(
    private val kind: Int,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: AssignedContactsAdapter2,
) : View.OnClickListener {
    override fun onClick(v: View?) = deliver(holder, adapter)
}

private fun deliver(holder: RecyclerView.ViewHolder, adapter: AssignedContactsAdapter2) {
    val position = holder.bindingAdapterPosition
    if (position == RecyclerView.NO_POSITION || position >= adapter.currentList.size) return
    adapter.onItemClick(adapter.currentList[position])
}
