/*
 * Handles clicks for several screens, picking the action by kind and casting target to the type
 * that action needs. It places a call, declines through a call-actions dialog, or stops or
 * finishes the recorder. It can also pick an image through a background sheet or close a
 * referral-code sheet. Any kind above 3, or below 0, is treated as the referral-code sheet.
 */
package app.dialer.handlers

import android.app.Activity
import android.content.Intent
import android.view.View
import biz.obretia.callingtunes.modules.dialer.activities.CallHistory
import calldialog.CallActionsDialog
import calldialog.DialogContentFunction
import calls.CallLogUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder
import analytics.AnalyticsEvent
import app.playback.AddBackgroundSheet
import app.playback.ReferralCodeSheet
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R

class CallHistoryClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as CallHistory
                // Throws a NullPointerException when there is no call or no number, unlike the
                // message action in ActionClickListener, which skips silently.
                val number = activity.call?.number!!
                CallLogUtils.placeCall(activity, number)
            }
            1 -> {
                val dialog = target as CallActionsDialog
                dialog.listener?.onDecline()
            }
            2 -> {
                val r = target as AudioRecorder
                // While recording is in progress, a non-cancelable dialog filled by
                // DialogContentFunction is shown and the screen stays open.
                if (r.isRecording) {
                    val content = DialogContentFunction(r, 3)
                    val builder = MaterialAlertDialogBuilder(r, R.style.AlertDialogCustom)
                    builder.setCancelable(false)
                    content.invoke(builder)
                    builder.create().show()
                } else {
                    // With no recorded file the result is RESULT_CANCELED with an empty Intent;
                    // otherwise it is RESULT_OK with the file's absolute path under media_file.
                    r.setResult(
                        if (r.recordedFile == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
                        Intent().apply {
                            if (r.recordedFile != null) putExtra("media_file", r.recordedFile!!.absolutePath)
                        }
                    )
                    // finish runs right after setResult, so the caller gets the result set above.
                    r.finish()
                }
            }
            3 -> {
                val f = target as AddBackgroundSheet
                // The event is logged before dismiss runs and before the selection is reported.
                AppUtils.runAsync(AnalyticsEvent("ADD_CAT_IMAGE_BS", 1))
                f.dismiss()
                // The listener is called after dismiss; with no listener set, only the event and
                // the dismissal happen.
                f.listener?.onSelect(AddBackgroundSheet.Selection.PickImage)
            }
            else -> {
                val sheet = target as ReferralCodeSheet
                sheet.dismiss()
            }
        }
    }
}
