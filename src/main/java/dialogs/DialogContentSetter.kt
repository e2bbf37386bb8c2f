package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity

/**
 * Fills a dialog of a customisation page. Kind 6: leaving the tabs background page after the
 * background changed; the change is already stored, so the app restarts to show it (Restart) or
 * the page stays open (Cancel).
 */
class DialogContentSetter(private val context: Context, private val kind: Int) : (AlertDialog.Builder) -> Unit {
    override fun invoke(builder: AlertDialog.Builder) {
        when (kind) {
            6 -> {
                val page = context as TabsBackgroundActivity
                builder.setTitle(page.getString(R.string.restart_app_title))
                builder.setMessage(page.getString(R.string.restart_app_message))
                builder.setPositiveButton(page.getString(R.string.restart)) { _, _ ->
                    app.utils.ActivityUtils.relaunch(page, null, 3)
                }
                builder.setNegativeButton(page.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            }
        }
    }
}
