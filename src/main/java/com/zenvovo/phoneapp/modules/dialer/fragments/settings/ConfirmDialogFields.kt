package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.playback.ConfirmDialog
import app.utils.ActivityUtils

// The settings pages set up ConfirmDialog and show messages under these names; each one is the
// dialog's own field or the helper's call under the name the page uses.

/** The dialog's title ([ConfirmDialog.titleText]). */
var ConfirmDialog.title: String?
    get() = titleText
    set(value) {
        titleText = value
    }

/** The dialog's message ([ConfirmDialog.messageText]). */
var ConfirmDialog.message: String?
    get() = messageText
    set(value) {
        messageText = value
    }

/** The text of the negative button; null hides it ([ConfirmDialog.cancelButtonText]). */
var ConfirmDialog.negativeText: String?
    get() = cancelButtonText
    set(value) {
        cancelButtonText = value
    }

/** The label the dialog's screen view is logged under ([ConfirmDialog.trackingLabel]). */
var ConfirmDialog.dialogTag: String?
    get() = trackingLabel
    set(value) {
        trackingLabel = value
    }

/** Whether the icon shows: false drops [ConfirmDialog.iconRes], so the dialog hides its icon. */
var ConfirmDialog.showIcon: Boolean
    get() = iconRes != null
    set(value) {
        if (!value) iconRes = null
    }

/** The text of the positive button. */
fun ConfirmDialog.setConfirmText(text: String) {
    confirmText = text
}

/** A toast from a page: shown through its context, nothing when the page is detached. */
fun ActivityUtils.showToast(fragment: Fragment, message: CharSequence?) {
    fragment.context?.let { showToast(it, message) }
}

/** Starts [intent] when there is one (a system screen the device may not offer). */
fun Fragment.startActivity(intent: Intent?, options: Bundle?) {
    if (intent != null) startActivity(intent, options)
}
