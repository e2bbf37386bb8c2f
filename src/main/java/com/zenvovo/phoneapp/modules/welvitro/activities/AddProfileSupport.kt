package com.zenvovo.phoneapp.modules.welvitro.activities

import android.content.Context
import android.view.ViewStub
import android.widget.LinearLayout
import app.ui.binding.FilterPanelBinding
import app.utils.ActivityUtils
import com.zenvovo.phoneapp.R

/** The permissions a sound profile needs, as the add-profile page checks them. */
class ProfilePermissions(private val context: Context) {
    /** Whether the app may change the ringer and Do Not Disturb state. */
    fun hasNotificationPolicyAccess(): Boolean = ActivityUtils.hasAccess(context)
}

fun AddProfileActivity.permissionHelper(): ProfilePermissions = ProfilePermissions(this)

/** The issues panel's stub; it inflates layout_issues when the layout names none. */
val FilterPanelBinding.stubView: ViewStub
    get() = viewStub.apply { if (layoutResource == 0) layoutResource = R.layout.layout_issues }

/** The ringer volume row (volume_layout), shown only while a ringtone is chosen. */
val FilterPanelBinding.volumeLayout: LinearLayout
    get() = extraLayout
