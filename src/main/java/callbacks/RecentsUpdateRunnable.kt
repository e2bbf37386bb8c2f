package callbacks

import app.ui.adapter.CallLogViewModel
import biz.obretia.ctunesdialer.fragments.RecentTabFragment

/**
 * Posted on the recents list when a row's selection changed ([kind] 2): redraws the row and tells
 * the page whether any row is still selected.
 */
class RecentsUpdateRunnable(
    private val kind: Int,
    private val fragment: RecentTabFragment,
    private val event: CallLogViewModel.Event.Update,
) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val adapter = fragment.adapter ?: return
                if (event.position in 0 until adapter.itemCount) adapter.notifyItemChanged(event.position)
                if (fragment.view != null) {
                    fragment.viewModel.visible.value = adapter.selectedItems.size() > 0
                }
            }
        }
    }
}
