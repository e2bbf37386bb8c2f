/*
 * Holds several view click handlers in one class, and `kind` chooses which one runs. Each branch
 * casts `target` to the screen or sheet it acts on, so a mismatched target throws on click. The
 * branches open a time picker for the start time, share an invite, pick a background image, close
 * the audio trimmer, or cancel a category sheet. The last one also reports the cancellation.
 */
package app.dialog

import android.app.TimePickerDialog
import android.content.Intent
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.ui.activities.trimmer.ActAudioTrimmer
import permissions.PermissionUtil
import app.playback.CategoryPickSheet
import app.analytics.Analytics
import app.analytics.AppUtils
import java.util.Calendar

// Click handlers with one captured value; [kind] selects the handler.
class ClickActionListener(
    val target: Any?,
    val kind: Int,           // 0=from time picker, 1=invite share, 2=background media pick, 3=close trimmer, else=cancel category sheet
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val context = target as AddProfileActivity

                // The start time defaults to the current time on the first click, and the picker
                // reopens at the stored time later.
                if (context.fromTime == null) {
                    context.fromTime = Calendar.getInstance()
                }
                val listener = FromTimeSetListener(context)
                // The `!!` here relies on the assignment above. The picker below uses 12-hour
                // AM/PM mode.
                val hour = context.fromTime?.get(Calendar.HOUR_OF_DAY)!!
                val minute = context.fromTime?.get(Calendar.MINUTE)!!
                // Time picker dialog
                TimePickerDialog(context, listener, hour, minute, false).show()
            }
            1 -> {
                val context = target as DialerActivityv2
                context.closeDrawer()
                // The invite is a plain-text ACTION_SEND whose text is the invite message followed
                // by a fixed package string. The system picks the receiving app.
                val inviteIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        context.getString(R.string.invite_msg) + "com.zenvovo.phoneapp"
                    )
                    type = "text/plain"
                }
                context.startActivity(inviteIntent)
                // The invite event is logged after the share activity is started.
                Analytics.logEvent("INVITE_CLICKED", 1)
            }
            2 -> {
                val context = target as Backgrounds
                // With storage permission, the gallery opens and the method returns. Without it,
                // the system picker opens for images only, not videos.
                if (PermissionUtil.hasStoragePermission(context)) {
                    AppUtils.openGallery(context)
                    return
                }
                // mediaPickerLauncher is launched here
                context.mediaPickerLauncher.launch(PickVisualMediaRequest(androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
            3 -> {
                val context = target as ActAudioTrimmer
                // Any running transform is cancelled before the progress dialog closes and the
                // screen finishes. If the transformer or dialog was never created, the null-safe
                // calls skip that step.
                context.transformer?.cancel()
                context.progressDialog?.dismiss()
                context.finish()

            }
            else -> {
                val sheet = target as CategoryPickSheet
                sheet.dismiss()
                // The sheet is dismissed first and then reports `CancelledAction`. With no
                // callback set, only the dismissal happens.
                sheet.callback?.onAction(CategoryPickSheet.PickAction.CancelledAction())
            }
        }
    }
}
