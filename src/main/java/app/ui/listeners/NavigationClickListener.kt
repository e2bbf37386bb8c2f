/*
 * Turns a click, by kind, into a small navigation step on target: dismissing a reminder through
 * its listener, opening troubleshooting from the dialer after closing its drawer, leaving
 * favourites reorder mode, or dismissing a category sheet and reporting a pick.
 */
package app.ui.listeners

import android.content.Intent
import android.view.View
import app.playback.CategoryPickSheet
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.zenvovo.phoneapp.ui.activities.TroubleshootActivity

class NavigationClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ReminderHost).listener?.onDismiss()
            1 -> with(target as DialerActivityv2) {
                closeDrawer(); startActivity(Intent(this@with, TroubleshootActivity::class.java))
            }
            2 -> (target as FavouritesFragment).viewModel.reorderMode.value = false
            else -> {
                val sheet = target as CategoryPickSheet
                sheet.dismiss()
                // Dismiss happens before the callback; a null callback skips the report.
                sheet.callback?.onPick(CategoryPickSheet.PickAction.PickedAction())
            }
        }
    }
}
