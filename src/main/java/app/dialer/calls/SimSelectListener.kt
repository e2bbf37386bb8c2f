/*
 * On a tap, stores availableSims[which] in the shared selectedSim holder, even when that entry is
 * null. For a non-null entry, it dials the call's number through the fragment with that SIM's
 * account handle. In either case it then dismisses the dialog held in the shared reference, if one
 * has been stored.
 */
package app.dialer.calls

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import sim.ContactSimEntry
import app.ui.adapter.RecentCallsAdapter
import biz.obretia.ctunesdialer.fragments.RecentTabFragment

class SimSelectListener(
    val selectedSim: kotlin.jvm.internal.Ref.ObjectRef<ContactSimEntry?>,
    val availableSims: List<ContactSimEntry?>,
    val dialog: kotlin.jvm.internal.Ref.ObjectRef<AlertDialog?>,
    val fragment: RecentTabFragment,
    val clicked: RecentCallsAdapter.ChoiceCallback,
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        (availableSims[which]
            .also { selectedSim.element = it })?.let { sim ->
                val number = (clicked as RecentCallsAdapter.ChoiceCallback.Impl).call.number
                fragment.dialNumber(
                    number,
                    sim.accountHandle
                )
            }
        dialog.element?.dismiss()
    }
}
