/*
 * Handles three unrelated clicks chosen by `kind`. Kind 0 sends a message event for a call-log
 * row. Kind 1 opens a link from a details screen. Any other kind toggles the tapped row in a
 * `SelectionAdapter` whose selection is capped at `maxSelection`.
 */
package app.ui.adapter

import android.util.SparseBooleanArray
import android.view.View

import androidx.fragment.app.Fragment

import lists.SelectionAdapter
import models.RecentCall
import screens.DetailsFragment
import app.analytics.openLink

class MultiActionClickListener(
    val kind : Int,
    val holder : Any?,
    val owner : Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val adapter = holder as CallLogViewModel
                val viewHolder = owner as CallLogViewModel.RecentViewHolder
                try {
                    val listener = adapter.listener
                    val call = adapter.getItem(viewHolder.bindingPosition()) as RecentCall
                    listener.onEvent(CallLogViewModel.Event.MessageClicked(call))
                } catch (e: Exception) {
                }
            }

            1 -> {
                val str = holder as String?
                val fragment : Fragment = owner as DetailsFragment
                // A null or empty link does nothing, and so does a fragment that is not attached
                // to an activity.
                if (str != null && str.length != 0) {
                    val activity = fragment.activity
                    if (activity != null) {
                        openLink(activity, str)
                    }
                }
            }

            else ->
            {
                val adapter = holder as SelectionAdapter
                val viewHolder = owner as SelectionAdapter.ViewHolder
                val position : Int = viewHolder.bindingPosition()
                val selected : SparseBooleanArray = adapter.selectedItems
                val listener = adapter.listener
                // `get` defaults to false, so positions that were never stored count as
                // unselected.
                if (selected.get(position, false)) {
                    selected.delete(position)
                    adapter.refreshItem(position)
                } else {
                    // For example, with `maxSelection` 3 and three rows already selected, tapping
                    // a fourth row sends `LimitReached` and leaves the selection unchanged.
                    // Tapping a row that is already selected always removes it.
                    if (selected.size() + 1 > adapter.maxSelection) {
                        listener.onEvent(SelectionAdapter.Event.LimitReached)
                    } else {
                        selected.put(position, true)
                        adapter.refreshItem(position)
                    }
                }
                // `SelectionChanged` is sent after every tap, including a tap that only reached
                // the limit.
                listener.onEvent(SelectionAdapter.Event.SelectionChanged)
            }
        }

    }
}
