/*
 * One click listener serves three screens, and kind picks the screen. Kind 0 opens a link from the
 * contact detail screen, kind 1 asks the favourites adapter to start selection, and any other
 * value logs an event and begins an account change on the restore screen. owner and extra are cast
 * for each kind, so a mismatched pair throws ClassCastException on click.
 */
package app.handlers

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsEvent
import app.analytics.AppUtils
import app.ui.adapter.FavouritesAdapter
import databinding.RestoreBackupBinding
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import kotlinx.coroutines.launch

class MultiActionClickListener(
    val kind: Int,
    val owner: Any,
    val extra: Any,
) : View.OnClickListener {

    // kind selects which of the bundled click handlers runs
    override fun onClick(p0: View?) {
        when (kind) {

            0 -> {
                val r = owner as ContactDetailActivity
                val it = extra as String
                val link = if (!it.startsWith("http")) "https://$it" else it
                AppUtils.startIntent(r, Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(link) })
            }

            1 -> {
                val r = owner as FavouritesAdapter
                val it = extra as FavouritesAdapter.ViewHolder
                // A selection action is posted only when the adapter is not already in selection
                // mode, and it carries the item at the holder's current binding position.
                if (!r.isSelectionMode) r.eventSink.post(
                    FavouritesAdapter.Action.SelectionAction(r.items[it.bindingPosition()])
                )
            }

            else -> {
                val r = owner as RestoreBackupActivity
                val binding = extra as RestoreBackupBinding
                AppUtils.execute(AnalyticsEvent("RESTORE_CHANGE_ACCOUNT", 1))
                // changeAccount runs in a coroutine tied to the activity's lifecycle, so it is
                // cancelled when that scope ends.
                r.lifecycleScope.launch { r.changeAccount(binding) }
            }

        }
    }
}
