package app.dialer.handlers

import app.playback.ConfirmDialog

// Names the dispatchers of this package use for ConfirmDialog's own fields.

/** Whether a tap outside or back closes the dialog ([ConfirmDialog.dialogCancelable]). */
var ConfirmDialog.cancelable: Boolean
    get() = dialogCancelable
    set(value) {
        dialogCancelable = value
    }

/** The positive button's label ([ConfirmDialog.confirmText]). */
fun ConfirmDialog.setConfirmText(text: String) {
    confirmText = text
}
