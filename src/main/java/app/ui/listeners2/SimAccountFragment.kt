/*
 * Lists the device's SIM accounts as one inflated row each, and the message names the selected
 * account and the default outgoing account. Tapping a row goes through ItemClickListener, which
 * dismisses the sheet and hands that entry to callback, so callback must be set before any row is
 * tapped. The remember checkbox saves a preference through SimToggleListener. Views are looked up
 * by hand: required children are checked in a fixed order, and the first one missing aborts with
 * its resource name.
 */
package app.ui.listeners2

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.AppUtils
import app.inject.BaseBottomSheetDialogFragment
import app.ui.binding.SimPickSheetBinding
import com.zenvovo.phoneapp.R
import sim.ContactSimEntry
import calls.CallLogUtils

/**
 * Bottom sheet allowing the user to choose which SIM card should be used for
 * placing callback requests.
 */
class SimAccountFragment : BaseBottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated; reading it before assignment throws.
     */
    lateinit var binding: SimPickSheetBinding
    /** Currently selected SIM account. */
    var selectedAccount: ContactSimEntry? = null
    /** Callback invoked when the user selects a SIM account. */
    lateinit var callback: (simAccount: ContactSimEntry) -> Unit

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        applySheetStyle()
    }

    /**
     * Checks the checkbox, then the message text, then the slot container, then the toolbar, with
     * missingId tracking the one being checked. For example, if the container is absent, the
     * exception names sim_slot_container. The toolbar must exist but is not kept in the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val view = layoutInflater.inflate(R.layout.sheet_choose_sim, null, false)
        // Id of the view that is checked next, reported when it is missing
        var missingId = R.id.remember_sim_choice
        val rememberSelection = ViewBindings.findChildViewById<CheckBox>(view, R.id.remember_sim_choice)
        if (rememberSelection != null) {
            missingId = R.id.message_text
            val infoText = ViewBindings.findChildViewById<TextView>(view, R.id.message_text)
            if (infoText != null) {
                missingId = R.id.sim_slot_container
                val simSlotContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.sim_slot_container)
                if (simSlotContainer != null) {
                    missingId = R.id.toolbar_layout
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.toolbar_layout) != null) {
                        val root = view as LinearLayout
                        binding = SimPickSheetBinding(root, rememberSelection, infoText, simSlotContainer)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The three icons are loaded once and reused by every row; !! makes a missing drawable
        // throw here.
        val simCard1 = ContextCompat.getDrawable(requireContext(), R.drawable.ic_sim1_normal)!!
        val simCard2 = ContextCompat.getDrawable(requireContext(), R.drawable.ic_sim2_normal)!!
        val simNA = ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_no_sim_24)!!
        val accounts = CallLogUtils.getSimAccounts(requireContext())

        // Matches on the id of the default outgoing handle; when nothing matches, default is null.
        val default = accounts.firstOrNull {
            it.handle.id == CallLogUtils.telecomHelper(requireContext()).defaultOutgoingHandle(null)?.id
        }

        // Either label may be null, when nothing was selected or no default matched.
        val formattedString = getString(R.string.message_callback_sim_pick,
            selectedAccount?.label, default?.label)

        binding.infoText.text = formattedString

        // Kind 0 sends checkbox changes to the SIM preference branch of SimToggleListener.
        val toggle = SimToggleListener(this, 0)
        binding.rememberSelection.setOnCheckedChangeListener(toggle)

        // Each row gets the same ordered child checks as onCreateView, and a missing child throws
        // before the row is added.
        for (simEntry in accounts) {
            val row = layoutInflater.inflate(R.layout.item_sim_account, null, false)
            // Id of the view that is checked next, reported when it is missing
            var missingId = R.id.icon_image
            val simIcon = ViewBindings.findChildViewById<ImageView>(row, R.id.icon_image)
            if (simIcon != null) {
                missingId = R.id.sim_subtitle
                val subtitle = ViewBindings.findChildViewById<TextView>(row, R.id.sim_subtitle)
                if (subtitle != null) {
                    missingId = R.id.sim_title
                    val title = ViewBindings.findChildViewById<TextView>(row, R.id.sim_title)
                    if (title != null) {
                        val root = row as LinearLayout
                        // Kind 0 makes a tap dismiss this sheet and pass simEntry to callback.
                        root.setOnClickListener(ItemClickListener(0, this, simEntry))
                        title.text = simEntry.label
                        val source = simEntry.source
                        subtitle.text = source
                        // The subtitle is shown only when source is non-empty.
                        AppUtils.showIf(subtitle, source.length > 0)

                        // Slots 1 and 2 get their numbered icons; any other value, such as 0 or 3,
                        // gets the no-SIM icon.
                        val sim = simEntry.simSlot
                        simIcon.setImageDrawable(
                            when (sim) {
                                1 -> simCard1 // For SIM 1, use this
                                2 -> simCard2 // For SIM 2, use this
                                else -> simNA
                            }
                        )
                        AppUtils.applyColor(simIcon, simEntry.color)
                        binding.simSlotContainer.addView(root)
                        // Skips the throw below, which is reached only when a lookup failed.
                        continue
                    }
                }
            }
            val resourceName = row.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

}
