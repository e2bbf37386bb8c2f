/*
 * Sends several unrelated callbacks through one object. Each callback casts owner to the type it
 * expects, and kind chooses between two activity-result paths. Kind 4 applies a trimmed video from
 * a Backgrounds result. Every other kind finishes Google Drive authorization for GoogleDriveBackup
 * and starts backups. The remaining methods forward preference clicks, purchase updates, display
 * changes and task completion to their owners, and a wrong owner type throws ClassCastException.
 */
package app.ui.listeners3

import com.google.android.gms.auth.api.identity.Identity
import android.net.Uri
import android.view.Display
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.preference.Preference
import app.analytics.AppUtils
import app.billing.PurchasesListener
import analytics.AnalyticsEvent
import com.android.billingclient.api.BillingResult
import com.google.android.gms.internal.auth_api.zbz
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.ui.activities.ContactSupport
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import java.util.concurrent.CountDownLatch
import com.google.android.exoplayer2.util.Log
import app.video.VideoFrameReleaseHelper
import com.zenvovo.phoneapp.R

class MultiCallbackListener(private val owner:Any,private val kind:Int):ActivityResultCallback<Any?>,VideoFrameReleaseHelper.DisplayHelper.Listener,Preference.OnPreferenceClickListener,PurchasesListener,Continuation<Any?, Any?>
{
    override fun onActivityResult(activityResult: Any?) {
        if (kind == 4) {
            val self = owner as Backgrounds
            activityResult as ActivityResult
            val result = activityResult
            // Cancelled results are ignored here.
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data != null) {
                    // The extra must be present. The parsed URI is turned back into a string and
                    // applied under MEDIA_AUDIO.
                    val videoUri = Uri.parse(data.getStringExtra("trimmed_video_path")).toString()
                    self.applyMediaConfig("MEDIA_AUDIO", videoUri)
                }
            }
        } else {
            val self = owner as GoogleDriveBackup
            activityResult as ActivityResult
            val result = activityResult
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data != null) {
                    val auth = Identity.getAuthorizationClient(self).getAuthorizationResultFromIntent(data)

                    // A pending intent means the user still has to grant access, so it is reported
                    // as a failed sign-in rather than launched.
                    if (auth.pendingIntent != null) {
                        AppUtils.showToast(self, self.getString(R.string.sign_in_failed))
                    } else {
                        // Backup is marked enabled and logged before the views refresh and the
                        // helper starts, so the settings screen shows the new state.
                        self.getAppPreferences().setBackupEnabled(true)

                        AppUtils.sendEvent(
                            AnalyticsEvent(
                                "BACKUP_ENABLED",
                                1
                            )
                        )

                        self.updateSettingsViews()
                        self.getBackupHelper().start()
                    }
                }

            } else {
                // Any result other than RESULT_OK, including cancellation, shows the sign-in
                // failure toast.
                AppUtils.showToast(self, self.getString(R.string.sign_in_failed))
            }

        }    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Whatever openContactAvatar returns is passed back as the click-handled flag.
        return SettingsFragment.openContactAvatar(owner as SettingsFragment, preference)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Any>?) {
        (owner as ContactSupport).handlePurchases(billingResult, purchases, false)
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        val helper = owner as VideoFrameReleaseHelper
        if (display != null) {
            // At 60 Hz this gives 16,666,666 ns per frame and an offset of 80% of that, 13,333,332
            // ns.
            helper.vsyncDurationNs = (1E9 / display.refreshRate).toLong()
            helper.vsyncOffsetNs = helper.vsyncDurationNs * 80L / 100L
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // Both fields are overwritten with the same value so that no rate from an earlier
            // display remains.
            helper.vsyncDurationNs = -9223372036854775807L
            helper.vsyncOffsetNs = -9223372036854775807L
        }
    }

     /**
      * Runs once the task completes, whatever its outcome, and returns no result. A thread waiting
      * on the latch is released when the count reaches zero.
      */
     override fun then(task: Task<Any?>): Any? {
        (owner as CountDownLatch).countDown()
        return null
    }
}
