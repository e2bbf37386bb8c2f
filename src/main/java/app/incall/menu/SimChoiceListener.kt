/*
 * Records a pick from a single-choice SIM list. It marks that a choice was made, stores the entry
 * at the clicked position, and enables the dialog's positive button.
 */
package app.incall.menu

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import sim.ContactSimEntry
import java.util.ArrayList

class SimChoiceListener(
    private val simSelected: kotlin.jvm.internal.Ref.BooleanRef,
    private val selectedSim: kotlin.jvm.internal.Ref.ObjectRef<ContactSimEntry?>,
    private val availableSIMs: ArrayList<ContactSimEntry?>,
    private val dialog: kotlin.jvm.internal.Ref.ObjectRef<AlertDialog?>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        simSelected.element = true
        // The position in the shown list must match this index in availableSIMs, or the wrong
        // entry is stored.
        selectedSim.element = availableSIMs[which]
        // The dialog is read from its ref at click time. While the ref is null, or the dialog has
        // no positive button, the safe calls skip the enable.
        this.dialog.element?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = true
    }
}
