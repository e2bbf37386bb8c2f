package calldialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.dialer.handlers.ActionClickListener
import app.dialer.handlers.CallHistoryClickListener
import app.dialer.handlers.ViewClickAction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R

/**
 * A small dialog of call actions: accept, decline and close. The buttons run the dispatchers
 * (ActionClickListener kind 1 = accept, CallHistoryClickListener kind 1 = decline,
 * ViewClickAction kind 1 = close), which report to [listener]. [isOpen] tells whether the dialog
 * is showing; closing clears it before [Listener.onClose] runs.
 */
class CallActionsDialog : DialogFragment() {

    interface Listener {
        fun onAccept()
        fun onDecline()
        fun onClose()
    }

    var listener: Listener? = null

    var isOpen: Boolean = false

    /** Records the open state and dismisses the dialog when it is closed. */
    fun setOpenState(open: Boolean) {
        isOpen = open
        if (!open && isAdded) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        fun button(text: Int, click: android.view.View.OnClickListener) {
            row.addView(Button(context).apply {
                setText(text)
                setOnClickListener(click)
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        button(R.string.call_actions_accept, ActionClickListener(this, 1))
        button(R.string.call_actions_decline, CallHistoryClickListener(this, 1))
        button(R.string.close, ViewClickAction(this, 1))
        isOpen = true
        return MaterialAlertDialogBuilder(context).setView(row).create()
    }
}
