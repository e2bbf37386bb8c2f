/*
 * Each click builds a picker intent seeded with the page's current ringtonePath, registers a
 * one-off launcher under a fixed key, and launches it. The result callback unregisters that
 * launcher first. Only on RESULT_OK with a picked URI does it write the URI string to ringtonePath
 * and refresh the row's label; any other result leaves both untouched.
 */
package ringtones

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity

/**
 * The ringtone page's "system ringtone" row: opens the system ringtone picker on the current
 * choice; a picked ringtone becomes the page's ringtonePath (saved with the page).
 */
class SystemRingtonePickListener(private val activity: RingtoneSettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An empty path becomes null, so the picker opens with nothing preselected.
        val current = activity.ringtonePath.takeIf { it.isNotEmpty() }?.let(Uri::parse)
        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, current)
        // Declared before registering so the callback below can refer to it and unregister itself.
        var launcher: ActivityResultLauncher<Intent>? = null
        // Registered for this one pick (the page's own launchers are fixed at creation).
        launcher = activity.activityResultRegistry.register(KEY, ActivityResultContracts.StartActivityForResult()) { result ->
            launcher?.unregister()
            val data = result.data
            if (result.resultCode == Activity.RESULT_OK && data != null) {
                // Android 13 added the typed getParcelableExtra; older versions only have the
                // deprecated untyped form.
                val picked: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                }
                if (picked != null) {
                    // Stored as the URI's string form, which the next click parses back.
                    activity.ringtonePath = picked.toString()
                    activity.updateSystemRingtoneLabel()
                }
            }
        }
        launcher.launch(intent)
    }

    private companion object {
        const val KEY = "system_ringtone_pick"
    }
}
