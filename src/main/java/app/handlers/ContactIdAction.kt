package app.handlers

import android.content.ContentUris
import android.content.Intent
import android.provider.ContactsContract
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Opens one raw contact (a source row of the contact page: the same person as kept by another
 * account) in the app that owns it. Looks the contact up in the background, then starts the view
 * on the main thread; when no app takes it a message is shown.
 */
class ContactIdAction(
    private val activity: ContactDetailActivity,
    private val rawContactId: Int,
) : () -> Unit {
    override fun invoke() {
        val rawUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId.toLong())
        val uri = try {
            ContactsContract.RawContacts.getContactLookupUri(activity.contentResolver, rawUri)
        } catch (e: Exception) {
            null
        } ?: rawUri
        activity.runOnUiThread {
            if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
                AppUtils.showToast(activity, activity.getString(R.string.no_app_found_for_picking))
            }
        }
    }
}
