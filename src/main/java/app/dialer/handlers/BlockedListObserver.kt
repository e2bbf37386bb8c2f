/*
 * Receives each new blocked-contacts list from LiveData and shows it in the activity's list view.
 * The first non-null list builds the adapter and stores it on the activity. Later lists are diffed
 * against that adapter, so only the rows that changed are updated.
 */
package app.dialer.handlers

import adapters.BlockedContactsAdapter
import adapters.BlockedDiffCallback
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import biz.obretia.callingtunes.modules.dialer.activities.BlockedActivity
import app.analytics.AppUtils
import java.util.ArrayList

class BlockedListObserver(val activity: BlockedActivity) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        val blocked = data as List<*>?
        if (blocked != null) {
            AppUtils.log("Blocked - ${blocked.size}")

            val current = activity.adapter
            if (current == null) {
                // The cast needs the observed list to be an ArrayList; any other List type throws
                // here.
                val ad = BlockedContactsAdapter(
                    blocked as ArrayList<*>,
                    activity,
                    activity
                )
                activity.adapter = ad
                activity.binding.listView.adapter = ad
            } else {
                val items = blocked as ArrayList<*>
                // The diff is computed while the adapter still holds its old items, and the
                // updates are dispatched only after items has been replaced.
                val diff = DiffUtil.calculateDiff(
                    BlockedDiffCallback(current, items)
                )
                current.items = items
                diff.dispatchUpdatesTo(current)
            }
        }
    }
}
