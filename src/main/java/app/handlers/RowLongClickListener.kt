/*
 * Handles a long press on several kinds of rows and consumes it: every branch that doesn't throw
 * ends by returning true, so the view treats the press as handled. owner and payload are cast to
 * the types each kind expects, and kind 2 falls into the same branch as every other unlisted kind.
 */
package app.handlers

import adapters.TabsAdapter
import app.ui.adapter.FavouritesAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.data.model.contacts.Contact
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.activities.copyToClipboard
import app.ui.adapter.GroupListAdapter

/**
 * Long-click handler keyed by kind: 0 copies a phone number string, 1 reports a favourite long
 * click, 3 starts a tab row's drag (the tab adapter's onTabLongClick), any other calls the group
 * adapter's onItemLongClick.
 */
class RowLongClickListener(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any,
) : View.OnLongClickListener {
    override fun onLongClick(p0: View?): Boolean {
        when (kind) {
            0 -> {
                // Kind 0's payload is the number string itself rather than a ContactDataItem, and
                // it is copied with null as copyToClipboard's third argument.
                val activity = owner as ContactDetailActivity
                val phoneNumber = payload as String
                copyToClipboard(
                    activity,
                    phoneNumber,
                    null
                )
            }
            1 -> {
                val adapter = owner as FavouritesAdapter
                val holder = payload as FavouritesAdapter.FavouriteViewHolder
                adapter.apply {
                    try {
                        listener.onEvent(
                            FavouritesAdapter.Event.LongClick(
                                holder.bindingPosition(),
                                (adapter.getItemAt(holder.bindingPosition()) as Contact)
                            )
                        )
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        Result.failure<Unit>(exception)
                    }
                }
            }
            // Kinds 0 and 3 have no try block, so their exceptions reach the caller.
            3 -> (owner as TabsAdapter).onTabLongClick(payload as RecyclerView.ViewHolder)

            else -> {
                val manager = owner as GroupListAdapter
                val holder = payload as GroupListAdapter.GroupViewHolder

                manager.apply {
                    try {
                        onItemLongClick.invoke(holder)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        Result.failure<Unit>(exception)
                    }
                }
            }
        }

        return true
    }

}
