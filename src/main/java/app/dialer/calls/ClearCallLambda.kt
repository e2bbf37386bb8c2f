/*
 * Positive-button action: clears the call log for the call's number through CallLogUtils, then
 * refreshes the fragment's view model so the list reloads.
 */
package app.dialer.calls

import android.content.DialogInterface
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import calls.CallLogUtils
import models.CallItem

class ClearCallLambda(
    val call: CallItem,
    val fragment: RecentTabFragment
) : (DialogInterface) -> Unit {
    override fun invoke(dialogInterface: DialogInterface) {
        CallLogUtils.clearCallLog(fragment.requireContext(), call.number)
        fragment.viewModel.refresh()
    }
}
