/*
 * Dispatches a row click by kind, casting owner and payload to the types that kind expects. Kind 0
 * runs ContactIdAction for the contact's id, kind 1 reports the tapped list item to the adapter's
 * listener, and any other kind passes the tapped option to the option adapter's onItemClick.
 */
package app.handlers

import adapters.ListItemAdapter
import android.view.View
import com.zenvovo.phoneapp.data.model.contacts.Contact
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import lists.OptionListAdapter
import app.analytics.runAction

class RowClickListener(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any,
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                val activity = owner as ContactDetailActivity
                val key = payload as Contact
                runAction(ContactIdAction(activity, key.id))
            }
            1 -> {
                val adapter = owner as ListItemAdapter
                val holder = payload as ListItemAdapter.ItemViewHolder
                // Taps are ignored here while the adapter is in selection mode; any exception from
                // the item lookup or the listener is caught and printed.
                if (!adapter.isSelectionMode) {
                    try {
                        (adapter.listener).onEvent(
                            ListItemAdapter.Event.Click(
                                (adapter.items).get(holder.bindingPosition())
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Result.failure<Unit>(e)
                    }
                }
            }
            else -> {
                val manager = owner as OptionListAdapter
                val holder = payload as OptionListAdapter.OptionViewHolder

                // Unlike kind 1, nothing here is caught, so an exception from the lookup or from
                // onItemClick reaches the caller.
                manager.onItemClick.invoke((manager.items).get((holder).bindingPosition()))
            }
        }
    }

}
