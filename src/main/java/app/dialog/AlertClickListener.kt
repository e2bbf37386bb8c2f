/*
 * Runs one of three actions chosen by which on an untyped target. Case 0 shows a confirmation
 * dialog on the profile management screen. Case 1 refreshes a fragment's binding. Any other value
 * finishes a selection dialog with code 2.
 */
package app.dialog

import android.view.View
import app.dialer.listeners.ConfirmDialogInitializer
import alerts.AlertDialogBuilder
import app.playback.SelectionDialog
import app.ui.callbacks2.BindableFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity

/**
 * Click listener that runs the action selected by [which] on [target].
 */
class AlertClickListener(private val target: Any, private val which: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (which) {
            0 -> {
                val activity = target as ManageProfileActivity
                val initializer = ConfirmDialogInitializer(activity, 1)
                AlertDialogBuilder(activity, R.style.dialogs_theme).apply {
                    // This is set before the initializer runs, so the initializer could still
                    // change it.
                    setCancelable(false)
                    initializer.invoke(this)
                }.create().show()
            }

            1 -> {
                val fragment = target as BindableFragment
                try {
                    // Any exception from the refresh is printed and swallowed, so this click does
                    // not propagate it.
                    fragment.refreshBinding()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                val dialog = target as SelectionDialog
                dialog.finishWith(2)
            }
        }
    }
}
