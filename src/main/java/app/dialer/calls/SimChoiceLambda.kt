/*
 * Sets up a dialog that asks which SIM to dial from. Position i in simNames must describe
 * availableSims[i], because SimSelectListener indexes availableSims with the tapped position. The
 * two Ref holders are shared with the listener, which writes the chosen entry into selectedSim and
 * dismisses whatever dialog holds at that moment.
 */
package app.dialer.calls

import androidx.appcompat.app.AlertDialog
import sim.ContactSimEntry
import app.incall.menu.FunctionClickListener as ActionHandlerClick
import app.ui.adapter.RecentCallsAdapter
import alerts.AlertDialogBuilder
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R

class SimChoiceLambda(
    val fragment: RecentTabFragment,
    val simNames: ArrayList<String>,
    val selectedSim: kotlin.jvm.internal.Ref.ObjectRef<ContactSimEntry?>,
    val availableSims: List<ContactSimEntry?>,
    val dialog: kotlin.jvm.internal.Ref.ObjectRef<AlertDialog?>,
    val clicked: RecentCallsAdapter.ChoiceCallback,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        val builder = arg as AlertDialogBuilder
        // Marked not cancelable, so the dialog is left by picking a SIM or pressing the cancel
        // button.
        builder.params.cancelable = false
        builder.setTitle(fragment.getString(R.string.choose_sim_title))

        val items = simNames.toTypedArray()
        val selected = -1
        // A checked index of -1 means no SIM is pre-selected.
        builder.setSingleChoiceItems(
            items,
            selected,
            SimSelectListener(
                selectedSim,
                availableSims,
                dialog,
                fragment,
                clicked
            )
        )

        // cancel button
        val cancelText = fragment.getString(R.string.action_cancel)
        // DismissLambda kind 0 closes the dialog passed to the click.
        builder.setNegativeButton(
            cancelText,
            ActionHandlerClick(
            DismissLambda(0)
        )
        )
    }

}
