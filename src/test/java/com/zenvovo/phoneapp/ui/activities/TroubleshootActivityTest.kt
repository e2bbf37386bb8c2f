/*
 * Runs the troubleshoot screen under Robolectric: the home's drawer opens it and the notification
 * permission row is found by its tag. The test taps the row's fix control, checks that only that
 * permission was asked for, then grants it and hands the result back itself, and expects the row
 * to be gone after the main looper has run.
 */
package com.zenvovo.phoneapp.ui.activities

import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.openNext
import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Troubleshooting: the missing notification permission is listed; its fix asks for it and, once granted, it goes. */
@RunWith(RobolectricTestRunner::class)
class TroubleshootActivityTest {

    @Test
    fun theNotificationFixAsksForThePermissionAndTheTroubleGoes() {
        // The home's drawer: Troubleshoot.
        val home = launchHome()
        home.findViewById<View>(R.id.drawer_troubleshoot).performClick()
        val activity = openNext(home, TroubleshootActivity::class.java)
        val list = activity.findViewById<LinearLayout>(R.id.troubles_list)
        val row = list.findViewWithTag<ViewGroup>("NOTIFICATION_PERMISSION")
        assertNotNull(row)

        // The child at index 1 is treated as the fix control, so reordering the row's children
        // would send this click elsewhere.
        row.getChildAt(1).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())

        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The grant is recorded before the callback is called by hand, so any check the screen
        // makes then already sees the permission as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(list.findViewWithTag<ViewGroup>("NOTIFICATION_PERMISSION"))
    }
}
