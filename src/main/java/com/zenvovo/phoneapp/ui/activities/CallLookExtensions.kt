package com.zenvovo.phoneapp.ui.activities

import android.app.Activity
import androidx.annotation.StringRes
import alerts.AlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** True while incoming calls come up as a banner rather than full screen. */
val JoltPreference.isBanner: Boolean
    get() = callStyle == JoltPreference.DISPLAY_BANNER

/** A plain message with an OK button (for example the pro-only notice of the banner style). */
fun Activity.showAlert(@StringRes title: Int, @StringRes message: Int) {
    if (isFinishing || isDestroyed) return
    AlertDialogBuilder(this, R.style.AlertDialogTheme)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        .show()
}

/**
 * A grid of [spanCount] columns for the style and icon lists of these screens (the layout manager
 * uses no context of its own; the app's is passed).
 */
fun GridLayoutManager(spanCount: Int): androidx.recyclerview.widget.GridLayoutManager =
    androidx.recyclerview.widget.GridLayoutManager(core.AppContextHolder.context, spanCount)

/** Glide's request manager for this screen. */
fun Activity.glide(): com.bumptech.glide.RequestManager = com.bumptech.glide.Glide.with(this)
