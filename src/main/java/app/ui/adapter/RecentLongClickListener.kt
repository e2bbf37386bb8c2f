/*
 * Sends a long-click event for the call at the holder's bound position. Lookup failures are
 * swallowed, and the gesture is always consumed.
 */
package app.ui.adapter

import android.view.View

import models.RecentCall

class RecentLongClickListener(
    val owner : CallLogViewModel,
    val holder : CallLogViewModel.RecentViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        var wholeReturnType : Boolean = true
        try {
            val listener = owner.listener
            val call = owner.getItem(holder.bindingPosition()) as RecentCall
            listener.onEvent(CallLogViewModel.Event.LongClicked(call))
        } catch (e: Exception) {
        }

        // The value is never changed, so the method always returns true.
        return wholeReturnType
    }
}
