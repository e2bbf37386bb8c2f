/*
 * Runs one of three actions chosen by kind; the default branch resolves the contact for a
 * ContactDetailActivity. It logs analytics events, posts loading, result or error runnables to the
 * UI thread and queries the contacts repository by lookup key. It finishes the activity when no
 * contact is found or any step throws.
 */
package app.tasks

import androidx.media3.exoplayer.drm.DrmSessionManager
import app.analytics.AppUtils
import app.common.ShowErrorRunnable
import app.contacts.ContactLookup
import app.detail.ShowContactRunnable
import app.dialog.ShowNotFoundRunnable
import analytics.AnalyticsEvent
import app.ui.ShowLoadingRunnable
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

class LookupTaskRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as DrmSessionManager.DrmSessionReference).release()
            1 -> (target as androidx.work.impl.background.systemalarm.DelayMetCommandHandler).let { h -> h.javaClass.getDeclaredMethod("startWork").also { it.isAccessible = true }.invoke(h) }
            else -> {
                // Three slots fill the query's three placeholders in order: two mimetypes, then
                // the lookup key, which is stored at index 2 once it is known.
                val selectionArgs = arrayOfNulls<String>(3)
                selectionArgs[0] = "vnd.android.cursor.item/name"
                selectionArgs[1] = "vnd.android.cursor.item/organization"
                val activity = target as ContactDetailActivity
                // Any Exception inside the block becomes a failed Result instead of propagating
                // out of run().
                val result: Result<Unit> = try {
                    AppUtils.logEvent(AnalyticsEvent("contact_lookup_key", 1))
                    activity.runOnUiThread(ShowLoadingRunnable(activity, 3))
                    val lookupKey = ContactLookup.getLookupKey(activity, activity.contactId.toString())
                    selectionArgs[2] = lookupKey
                    AppUtils.log("Look up key > " + lookupKey)
                    activity.contact = activity.contactsRepository().findContact("(mimetype = ? OR mimetype = ?) AND lookup = ?", selectionArgs)
                    AppUtils.log("Look up key contact > " + activity.contact)
                    if (activity.contact == null) {
                        AppUtils.logEvent(AnalyticsEvent("contact_lookup_key_failed", 1))
                        activity.runOnUiThread(ShowNotFoundRunnable(activity, 1))
                        // The not-found path finishes the activity after posting its runnable,
                        // while the found path leaves it open.
                        activity.finish()
                    } else {
                        AppUtils.logEvent(AnalyticsEvent("contact_lookup_key_found", 1))
                        activity.runOnUiThread(ShowContactRunnable(activity, 1))
                    }
                    Result.success(Unit)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Result.failure(e)
                }
                // A failure posts the error runnable and finishes, even when the not-found path
                // has already called finish().
                if (result.exceptionOrNull() != null) {
                    activity.runOnUiThread(ShowErrorRunnable(activity, 2))
                    activity.finish()
                }
            }
        }
    }
}
