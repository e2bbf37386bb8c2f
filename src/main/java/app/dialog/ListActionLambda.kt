/*
 * Holds two one-argument callbacks that each capture two values, with `kind` choosing which one
 * runs. Kind 0 fills in a cancelable list dialog for the add profile screen. Any other kind
 * forwards a list row click to its adapter.
 */
package app.dialog

import adapters.ActionListAdapter
import alerts.AlertDialogBuilder
import android.view.View
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity

// One-argument callbacks with two captured values; [kind] selects the callback.
class ListActionLambda(
    val kind: Int,           // 0=action list dialog, else=list item action
    val first: Any?,
    val second: Any?,
) : Function1<Any,Unit> {
    override fun invoke(input: Any) {
        when (kind) {
            0 -> {
                val listItems = first as List<String>
                val context = second as AddProfileActivity
                val it = input as AlertDialogBuilder
                // With cancelable set to true, the dialog can be closed with back or an outside
                // tap without picking an item.
                it.params.cancelable = true
                // The items and the listener share `listItems`, so the tapped index maps to the
                // same string in both.
                it.setItems(listItems.toTypedArray(),
                    ActionListClickListener(
                        context,
                        listItems
                    )
                )
            }
            else -> {
                val adapter = first as ActionListAdapter
                val holder = second as ActionListAdapter.Holder
                // The clicked view is cast but not used.
                val view = input as View
                try {
                    // The row position is read at click time from the holder. Any exception, such
                    // as a stale position, is caught and printed, so it does not reach the click
                    // dispatcher.
                    adapter.onItemAction(
                        adapter.getItem(holder.bindingPosition())
                    )
                    Result.success(Unit)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Result.failure<Unit>(e)
                }
            }
        }
    }
}
