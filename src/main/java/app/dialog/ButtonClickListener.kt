/*
 * Holds several view click handlers in one class, and `kind` chooses which one runs. Each branch
 * casts `target` to the screen or sheet it acts on, so a mismatched target throws on click. The
 * branches open a time picker for the end time, open the packages screen, turn on the call
 * background setting, pick background media, go back, or dismiss a sheet.
 */
package app.dialog

import analytics.AnalyticsEvent
import android.app.TimePickerDialog
import android.content.Intent
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import com.zenvovo.phoneapp.modules.welvitro.activities.AddProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.CustomizeCallScreenPage
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import permissions.PermissionUtil
import app.playback.CategoryPickSheet
import app.analytics.AppUtils
import java.util.Calendar

// Click handlers with one captured value; [kind] selects the handler.
class ButtonClickListener(
    val target: Any?,
    val kind: Int,           // 0=to time picker, 1=open pro packages, 2=enable background, 3=background media pick, 4=back, else=dismiss sheet
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val context = target as AddProfileActivity

                // The end time defaults to the current time on the first click. Later clicks
                // reopen the picker at the stored time.
                if (context.toTime == null) {
                    context.toTime = Calendar.getInstance()
                }
                // The `!!` on the next two lines relies on the assignment above. The picker is
                // built with is24HourView set to false, so it shows AM/PM.
                val listener = ToTimeSetListener(context)
                val hour = context.toTime?.get(Calendar.HOUR_OF_DAY)!!
                val minute = context.toTime?.get(Calendar.MINUTE)!!
                // Time picker dialog
                TimePickerDialog(context, listener, hour, minute, false).show()
            }
            1 -> {
                val context = target as DialerActivityv2
                // The drawer is closed before the new screen starts.
                context.closeDrawer()
                context.startActivity(Intent(context, JoltProPackages::class.java))
            }
            2 -> {
                val context = target as CustomizeCallScreenPage
                AppUtils.track(AnalyticsEvent("CUSTOMIZE_BACKGROUND_true", 1))
                val editor = context.prefs().inner.edit()
                // The flag is written under "BACKGROUND_ENABLED" before the top message refreshes,
                // so `updateTopMessage` can read the new value.
                editor.putBoolean("BACKGROUND_ENABLED", true)
                editor.commit()
                editor.apply()
                context.updateTopMessage()
                // "FS_AD_CUSTOMIZATION_SCREEN" is the key passed for the full-screen ad.
                context.showFullScreenAd("FS_AD_CUSTOMIZATION_SCREEN")
            }
            3 -> {
                val context = target as Backgrounds
                // With storage permission, the app's own file picker opens and the return skips
                // the system picker. Without it, the system photo picker opens for images and
                // videos.
                if (PermissionUtil.hasStoragePermission(context)) {
                    AppUtils.openFilePicker(context)
                    return
                }
                context.settingsLauncher.launch(PickVisualMediaRequest(androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageAndVideo))
            }
            4 -> {
                val context = target as ContactAvatarActivity
                // This behaves like the system back action for the avatar screen.
                context.onBackPressed()
            }
            else -> {
                val sheet = target as CategoryPickSheet
                sheet.dismiss()
            }
        }
    }
}
