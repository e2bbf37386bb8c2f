/*
 * Shows the non-cancelable delete-call confirmation for one call, built by DeleteCallDialogLambda
 * in the custom alert style.
 */
package app.dialer.calls

import alerts.AlertDialogBuilder
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import models.CallItem
import com.zenvovo.phoneapp.R

class ShowCallDialogAction(
    val fragment: RecentTabFragment,
    val call: CallItem
) : () -> Unit {
    override fun invoke() {
        // Returns without showing anything when the fragment has no activity, so requireContext
        // below does not throw.
        fragment.activity ?: return
        val context = fragment.requireContext()
        AlertDialogBuilder(context, R.style.AlertDialogCustom).apply {
            params.cancelable = false
            DeleteCallDialogLambda(fragment, call).invoke(this)
            create().show()
        }
    }

}
