package com.zenvovo.phoneapp.modules.dialer.activities

import app.inject.BaseActivity

/** The clipboard copy ([copyToClipboard]) under the object name the detail screen's menus call. */
object ClipboardHelper {
    @JvmStatic
    fun copyToClipboard(activity: BaseActivity, text: String, message: String?) =
        com.zenvovo.phoneapp.modules.dialer.activities.copyToClipboard(activity, text, message)
}
