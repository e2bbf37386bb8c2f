package app.dialer.listeners

import android.view.View
import androidx.lifecycle.lifecycleScope
import biz.obretia.callingtunes.modules.dialer.fragments.SearchFragment
import kotlinx.coroutines.launch

/**
 * The clear button of the search page (kind 0): empties the query; pressed again on an empty
 * query it ends the search (the dialer screen goes back to the page that opened it).
 */
class ShareClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            else -> {
                val fragment = target as SearchFragment
                val input = fragment.binding.nestedBinding.searchInput
                if (!input.text.isNullOrEmpty()) {
                    input.setText("")
                } else {
                    fragment.lifecycleScope.launch { fragment.delayedDialerRefresh(fragment) }
                }
            }
        }
    }
}
