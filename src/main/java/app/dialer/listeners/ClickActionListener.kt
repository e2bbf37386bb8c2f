/*
 * Handles three kinds of click in one listener, where the discriminator picks the branch and
 * `owner` and `payload` are cast to the types that branch expects. A discriminator paired with the
 * wrong owner or payload throws ClassCastException only when the view is clicked. Branch 0 dials
 * with the first phone account and shows a toast if that fails. Branch 1 passes the tapped row's
 * style to the adapter. Any other value checks the dialog's view model before forwarding the click
 * to the binding's action button.
 */
package app.dialer.listeners

import MessageHelper
import adapters.CallButtonStyleAdapter
import android.telecom.PhoneAccountHandle
import android.util.Log
import android.view.View
import bindings.ContactSetupBinding
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import app.analytics.AppUtils
import app.playback.ContactSetupDialog
import com.zenvovo.phoneapp.R

class ClickActionListener(
    private val discriminator: Int,
    private val owner: Any,
    private val payload: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (discriminator) {
            // ── 0 = dialer call-button click: place the call ──
            0 -> {
                val fragment = owner as DialerFragment
                @Suppress("UNCHECKED_CAST")
                val accounts = payload as List<PhoneAccountHandle>
                try {
                    // An empty account list throws IndexOutOfBoundsException here, and the catch
                    // turns it into the failure toast like any other dialing error.
                    fragment.dialEnteredOrTopResult(accounts[0])
                } catch (e: Exception) {
                    // Show an error toast instead of failing silently
                    e.printStackTrace()
                    // `activity` is null once the fragment is detached, so the toast is skipped
                    // and only the stack trace remains.
                    fragment.activity?.let { ctx ->
                        AppUtils.showToast(
                            ctx,
                            fragment.getString(R.string.call_failed)
                        )
                    }
                }
            }
            // ── 1 = call-button style picker tap ──
            1 -> {
                val adapter = owner as CallButtonStyleAdapter
                val holder = payload as CallButtonStyleAdapter.CallButtonStyleViewHolder
                // The position is read at click time, so it follows rows that moved after binding.
                // RecyclerView reports -1 for a row no longer in the adapter, which makes the
                // index below throw.
                val position = holder.bindingAdapterPosition
                try {
                    // An out-of-range position throws and is logged, so the tap does nothing.
                    adapter.onStyleSelected(adapter.styles[position], position)
                } catch (e: Exception) {
                    Log.e("ClickActionListener", "Style selection failed at position $position", e)
                }
            }
            // ── default = contact setup: continue if a contact is assigned ──
            else -> {
                val dialog = owner as ContactSetupDialog
                val binding = payload as ContactSetupBinding
                val viewModel = dialog.viewModel
                if (viewModel.isContactAssigned()) {
                    // `callOnClick` runs only the button's attached listener, without the click
                    // sound or accessibility event of a real tap, and does nothing if no listener
                    // is set.
                    binding.actionButton.callOnClick()
                } else {
                    val ctx = dialog.requireContext()
                    MessageHelper.show(R.string.contact_blocked, ctx)
                }
            }
        }
    }
}
