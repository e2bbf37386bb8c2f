package dialer

import android.view.View
import biz.obretia.ctunesdialer.fragments.RecentTabFragment

/**
 * Told the row count each time the recents list changes ([kind] 0): an empty list shows the
 * page's empty state instead of the list.
 */
class RecentsChangeCallback(private val fragment: RecentTabFragment, private val kind: Int) : (Int) -> Unit {
    override fun invoke(count: Int) {
        when (kind) {
            else -> {
                if (fragment.view == null) return
                val empty = count == 0
                fragment.binding.emptyState.root.visibility = if (empty) View.VISIBLE else View.GONE
                fragment.binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
            }
        }
    }
}
