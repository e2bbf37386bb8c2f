/*
 * Configures the SIM picker dialog: a title, a single-choice list of SIM names with nothing
 * checked, the content view from layout, an OK button that runs SimConfirmAction, and a cancel
 * button. Selection state lives in refs handed to both the choice listener and the OK action, so
 * both see the same pick. The dialog ref is filled elsewhere, which lets the choice listener
 * enable OK later.
 */
package app.incall.menu

import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.databinding.ExceptionBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dialogs.ContactSimEntryHolder
import sim.ContactSimEntry
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import java.util.ArrayList
import unnamed.HandleClickListener

class SimPickerDialogBuilder(
    private val activity: MainCallActivity,
    private val simsName: ArrayList<String>,
    private val layout: ExceptionBinding,
    private val simSelected: kotlin.jvm.internal.Ref.BooleanRef,
    private val selectedSim: kotlin.jvm.internal.Ref.ObjectRef<ContactSimEntry?>,
    private val availableSIMs: ArrayList<ContactSimEntry?>,
    private val dialog: kotlin.jvm.internal.Ref.ObjectRef<AlertDialog?>,
    private val remember: kotlin.jvm.internal.Ref.BooleanRef,
) : kotlin.jvm.functions.Function1<MaterialAlertDialogBuilder, Unit> {
    override fun invoke(p1: MaterialAlertDialogBuilder) {
        p1.apply {
            // Not cancelable, so back press and outside touch do not close it; only the buttons
            // do.
            setCancelable(false)
            setTitle(activity.getString(R.string.please_select_sim))
            // Checked index -1 starts with no item checked, so simSelected stays false until the
            // user clicks one. simsName and availableSIMs must line up index by index, because the
            // clicked position indexes availableSIMs.
            setSingleChoiceItems(simsName.toTypedArray(), -1, SimChoiceListener(simSelected, selectedSim, availableSIMs, dialog))
            setView(layout.container as LinearLayout)
            setPositiveButton(
                activity.getString(R.string.ok), FunctionClickListener(
                    SimConfirmAction(
                        simSelected,
                        selectedSim,
                        activity,
                        remember
                    )
                )
            )
            // Cancel runs a HandleClickListener built around a fresh ContactSimEntryHolder, with
            // no link to the selection refs.
            setNegativeButton(activity.getString(R.string.cancel), HandleClickListener(ContactSimEntryHolder()))
        }
    }
}
