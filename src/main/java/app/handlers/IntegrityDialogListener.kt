package app.handlers

import analytics.AnalyticsEvent
import app.analytics.AppUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.integrity.model.IntegrityDialogResponseCode
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2

/**
 * The end of Play's "fix this install" dialog that the integrity check opened on the home screen:
 * the outcome is logged; a fixed install is checked again on the next start.
 */
class IntegrityDialogListener(private val activity: DialerActivityv2) : OnCompleteListener<Int> {
    override fun onComplete(task: Task<Int>) {
        val code = if (task.isSuccessful) task.result else IntegrityDialogResponseCode.DIALOG_FAILED
        val outcome = when (code) {
            IntegrityDialogResponseCode.DIALOG_SUCCESSFUL -> "INTEGRITY_DIALOG_FIXED"
            IntegrityDialogResponseCode.DIALOG_CANCELLED -> "INTEGRITY_DIALOG_CANCELLED"
            else -> "INTEGRITY_DIALOG_FAILED"
        }
        AppUtils.logEvent(AnalyticsEvent(outcome, 1))
        if (code == IntegrityDialogResponseCode.DIALOG_SUCCESSFUL) {
            // The stored verdict is stale once Play has fixed the install.
            activity.joltPreference.inner.edit().remove("integrity_data").apply()
        }
    }
}
