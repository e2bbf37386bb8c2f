/*
 * Drives the runtime-permission refusal path on the contact screen. The test grants contacts read
 * only and opens a contact through the contacts tab. It takes the request the screen recorded and
 * answers every permission with a denial. It then expects a toast and an intent to the app's
 * system settings page.
 */
package app.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import com.zenvovo.phoneapp.openContactFromTab
import contacts.testing.FakeContactsProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A refused runtime permission: the contact screen (the contacts tab's contact) that asked says so and opens the app's settings page. */
@RunWith(RobolectricTestRunner::class)
class PermissionRequestsTest {

    @Test
    fun aRefusedPermissionLeadsToTheAppSettings() {
        // The contacts may be read (the tab lists them), not written.
        FakeContactsProvider.install().addContact(7, "Ann", "Lee", numbers = listOf("5550100"))
        // Only read is granted, so the screen's request has a write permission to be refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = openContactFromTab()
        shadowOf(Looper.getMainLooper()).idle()

        // Robolectric records the activity's last requestPermissions call; no system dialog
        // appears, so the answer must be delivered by hand.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"), asked.requestedPermissions.toList())
        // One denial per requested permission, in the same order.
        val denied = IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied)
        shadowOf(Looper.getMainLooper()).idle()

        // The exact toast text is matched, so changing the message string breaks this assertion.
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast())
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // Expected data: "package:" followed by the app's own package name, which addresses that
        // app's details page.
        assertEquals("package:" + activity.packageName, settings.data.toString())
    }
}
