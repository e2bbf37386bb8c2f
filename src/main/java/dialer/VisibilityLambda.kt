package dialer

import biz.obretia.ctunesdialer.fragments.RecentTabFragment

/**
 * Follows the recents page's selection state ([kind] 0, the view model's `visible`): while rows are
 * selected the new-call button hides; when the selection ends the list leaves selection mode.
 */
class VisibilityLambda(private val fragment: RecentTabFragment, private val kind: Int) : (Boolean?) -> Unit {
    override fun invoke(visible: Boolean?) {
        when (kind) {
            else -> {
                val selecting = visible == true
                if (selecting) fragment.binding.fab.hide() else fragment.binding.fab.show()
                val adapter = fragment.adapter ?: return
                if (!selecting && (adapter.selectionMode || adapter.selectedItems.size() > 0)) {
                    adapter.selectionMode = false
                    adapter.selectedItems.clear()
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
