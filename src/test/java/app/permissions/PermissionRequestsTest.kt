package app.permissions

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A refused runtime permission: the screen that asked says so and opens the app's settings page. */
@RunWith(RobolectricTestRunner::class)
class PermissionRequestsTest {

    @Test
    fun aRefusedPermissionLeadsToTheAppSettings() {
        val intent = Intent().putExtra("CONTACT_ID", 7)
        val activity = Robolectric.buildActivity(ContactDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"), asked.requestedPermissions.toList())
        val denied = IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast())
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + activity.packageName, settings.data.toString())
    }
}
