package com.zenvovo.phoneapp.ui.activities

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.analytics.AppUtils
import app.prompts.PermissionDialog
import com.zenvovo.phoneapp.R

/**
 * The call bubble's permission dialog confirmed: opens the system screen that lets this app draw
 * over other apps; the troubleshooter checks again when the user comes back.
 */
class BubblePermissionListener(
    private val activity: TroubleshootActivity,
    private val dialog: PermissionDialog,
) : PermissionDialog.ConfirmListener {
    override fun onConfirm() {
        dialog.dismissAllowingStateLoss()
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + activity.packageName)
        )
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            AppUtils.showToast(activity, activity.getString(R.string.no_app_found_for_picking))
        }
    }
}
