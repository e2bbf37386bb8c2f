/*
 * Kind 0 inserts a list of download-file rows through the DAO's insert adapter. Any other kind
 * acts on a yes/no result for the contact detail screen: true starts the stored intent, and false
 * shows the no_app_for_contact toast.
 */
package app.callbacks4

import android.content.Intent
import androidx.sqlite.SQLiteConnection
import app.analytics.showToast
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.R

class ContactIntentCallback(
    val kind: Int,
    val receiver: Any?,
    val payload: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val dao = receiver as DownloadFileDaoImpl
                val entities = payload as List<Nothing>
                val _connection = p1 as SQLiteConnection
                dao.__insertAdapterOfDownloadFile.insert(_connection, entities)
                Unit
            }

            else -> {
                val activity = receiver as ContactDetailActivity
                val intent = payload as Intent
                // A null argument fails this cast, so the caller must pass a Boolean in this
                // branch.
                val success = p1 as Boolean
                if (success) {
                    activity.startActivity(intent)
                } else {
                    showToast(activity, activity.getString(R.string.no_app_for_contact))
                }
                Unit
            }
        }
}
