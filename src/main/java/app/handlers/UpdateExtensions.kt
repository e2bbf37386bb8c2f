package app.handlers

import app.playback.ConfirmDialog
import com.google.android.play.core.appupdate.AppUpdateInfo

/** The version code of the update Play offers. */
val AppUpdateInfo.versionCode: Int
    get() = availableVersionCode()

/** The confirm button's text of the dialog. */
fun ConfirmDialog.setConfirmText(text: String) {
    confirmText = text
}

/** Whether a tap outside or Back closes the dialog. */
var ConfirmDialog.dismissible: Boolean
    get() = dialogCancelable
    set(value) {
        dialogCancelable = value
    }
