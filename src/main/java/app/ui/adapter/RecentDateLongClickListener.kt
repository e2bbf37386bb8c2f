/*
 * Sends a date long-click event with the call and its date `TextView`, but only outside selection
 * mode. Any failure is swallowed, and the gesture is always consumed.
 */
package app.ui.adapter

import android.view.View
import android.widget.TextView

import databinding.ItemRecentsBinding

import models.RecentCall

class RecentDateLongClickListener(
    val owner : CallLogViewModel,
    val holder : CallLogViewModel.RecentViewHolder,
    val binding : ItemRecentsBinding
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        try {
            if (!owner.selectionMode) {
                val listener = owner.listener
                val call = owner.getItem(holder.bindingPosition()) as RecentCall
                val dateTime : TextView = binding.itemRecentsDateTime
                listener.onEvent(
                    CallLogViewModel.Event.DateLongClicked(
                        call,
                        dateTime
                    )
                )
            }
        } catch (e: Exception) {
        }

        // Returning true consumes the long click even when no event was sent, for example in
        // selection mode.
        return true
    }
}
