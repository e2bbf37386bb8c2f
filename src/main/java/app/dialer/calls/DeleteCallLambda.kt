/*
 * Positive-button action that hands this single call to the fragment's view model for deletion.
 */
package app.dialer.calls

import android.content.DialogInterface
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import models.CallItem

class DeleteCallLambda(
    val call: CallItem,
    val fragment: RecentTabFragment
) : (DialogInterface) -> Unit {
    override fun invoke(dialogInterface: DialogInterface) {
        fragment.viewModel.deleteCall(call)
    }
}
