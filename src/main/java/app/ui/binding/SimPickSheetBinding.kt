package app.ui.binding

import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The SIM choice sheet (layout/sheet_choose_sim.xml), built by SimAccountFragment from its views:
 * the "remember" check box, the message naming the chosen and the default SIM, and the container
 * the SIM rows go in.
 */
class SimPickSheetBinding(
    private val rootView: LinearLayout,
    @JvmField val rememberSelection: CheckBox,
    @JvmField val infoText: TextView,
    @JvmField val simSlotContainer: LinearLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
