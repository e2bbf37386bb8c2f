package com.zenvovo.phoneapp.modules.dialer.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.analytics.AppUtils
import app.inject.BaseActivity
import com.zenvovo.phoneapp.R

/**
 * Copies [text] to the clipboard and shows [message], or a default confirmation when it is null or empty.
 */
fun copyToClipboard(
    activity: BaseActivity, text: String, message: String?) {
    try {
        // The clip label comes from a string resource, and the clip holds the text unchanged.
        val clip = ClipData.newPlainText(activity.getString(R.string.CPNo), text)

        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(clip)
        // The default message is the confirmation string with the copied text formatted in.
        val toastText = if (message.isNullOrEmpty()) activity.getString(R.string.copied_to_clipboard)
        .format(text)
        else message
        AppUtils.showToast(activity, toastText)
        Result.success(Unit)
    } catch (exception: Exception) {
        exception.printStackTrace()
        Result.failure<Unit>(exception)
    }
}
