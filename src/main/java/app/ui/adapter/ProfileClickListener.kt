/*
 * Routes a profile tap. Kind 0 sends a contact event for a call-log row. Any other kind passes the
 * `SelectionAdapter` item to `onAction` with the "OPEN_PROFILE" action.
 */
package app.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lists.SelectionAdapter
import models.RecentCall

class ProfileClickListener(
    val holder : RecyclerView.Adapter<*>,
    val owner : RecyclerView.ViewHolder,
    val kind : Int
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when(kind)
        {
            0 -> {
                val adapter = holder as CallLogViewModel
                val viewHolder = owner as CallLogViewModel.RecentViewHolder
                // A failed position lookup or cast is swallowed, and no event is sent.
                try {
                    val listener = adapter.listener
                    val call = adapter.getItem(viewHolder.bindingPosition()) as RecentCall
                    listener.onEvent(CallLogViewModel.Event.ContactClicked(call))

                } catch (ignored: Exception) {

                }
            }

            else ->
            {
                val adapter = holder as SelectionAdapter
                val viewHolder = owner as SelectionAdapter.ViewHolder
                // No exception handling surrounds this branch, so an index that is out of range
                // throws from the click.
                val item = adapter.items.get(viewHolder.bindingPosition())
                (adapter.onAction as (String, Any?) -> Unit).invoke("OPEN_PROFILE", item)
                return
            }
        }

    }
}
