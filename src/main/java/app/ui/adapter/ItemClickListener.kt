/*
 * Turns a row tap into an item callback. Kind 0 passes the bound position to the call-log
 * adapter's `onItemClick`. Any other kind looks up the item in a `SimpleListAdapter` and passes
 * that item to its `onItemClick` lambda.
 */
package app.ui.adapter

import android.view.View

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import lists.SimpleListAdapter

class ItemClickListener(
    val holder : ListAdapter<*, *>,
    val owner : RecyclerView.ViewHolder,
    val kind : Int
) : View.OnClickListener {

    override fun onClick(v: View?) {

        when(kind)
        {
            0 ->
            {
                val adapter = holder as CallLogViewModel
                val viewHolder = owner as CallLogViewModel.RecentViewHolder
                try {
                    // Any exception from the click handler or the position lookup is silently
                    // discarded.
                    adapter.onItemClick(viewHolder.bindingPosition())

                } catch (e: Exception) {

                }

            }
            else ->
            {
                val adapter = holder as SimpleListAdapter
                val viewHolder = owner as SimpleListAdapter.ViewHolder
                try {
                    val callback = adapter.onItemClick
                    val item = adapter.getItem(viewHolder.bindingPosition())
                    callback.invoke(item)
                } catch (e : Exception) {
                    // In this branch the failure is printed with its stack trace, and the click
                    // still ends without an event.
                    e.printStackTrace()
                    Result.failure<Unit>(e)
                }
            }

        }
    }
}
