/*
 * Positive-button action for DialogLambda: deletes the calls logged for the call's number through
 * CallLogUtils, then refreshes the fragment's view model.
 */
package app.dialer.calls

import android.content.DialogInterface
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import calls.CallLogUtils
import models.CallItem

class ConfirmDialogLambda(
    val call: CallItem,
    val fragment: RecentTabFragment
) : (DialogInterface) -> Unit {
    override fun invoke(dialogInterface: DialogInterface) {
        CallLogUtils.deleteNumberCalls(fragment.requireContext(), call.number)
        fragment.viewModel.refresh()
    }
}
