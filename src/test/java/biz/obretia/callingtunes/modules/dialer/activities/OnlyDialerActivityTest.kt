/*
 * Two Robolectric tests start OnlyDialerActivity with an ACTION_DIAL intent limited to the app's
 * own package. The first checks that the package manager resolves that intent to this activity,
 * then that the digits field holds the decoded number. The second recreates the activity, as a
 * configuration change does, and counts the DialerFragment instances in its fragment manager. Both
 * idle the main looper before asserting, so work posted during startup has already run.
 */
package biz.obretia.callingtunes.modules.dialer.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tel: link opens the dialer with its number in the digits, the escapes undone. */
@RunWith(RobolectricTestRunner::class)
class OnlyDialerActivityTest {

    @Test
    fun telLinkOpensTheDialerWithTheNumber() {
        val app = RuntimeEnvironment.getApplication()
        // "%2B" is the percent-escaped "+", so the field must read "+15551234" only if the escape
        // is undone; setPackage restricts resolution to this app's own activities.
        val link = Intent(Intent.ACTION_DIAL, Uri.parse("tel:%2B15551234")).setPackage(app.packageName)
        // resolveActivity gives null when nothing matches, and the !! then fails the test instead
        // of comparing a missing name.
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(OnlyDialerActivity::class.java.name, target)

        val activity = Robolectric.buildActivity(OnlyDialerActivity::class.java, link).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("+15551234", activity.findViewById<EditText>(R.id.dialed_number).text.toString())
    }

    @Test
    fun aTurnedScreenKeepsOneDialer() {
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_DIAL, Uri.parse("tel:5551234")).setPackage(app.packageName)
        val controller = Robolectric.buildActivity(OnlyDialerActivity::class.java, link).setup()

        // A count of exactly one catches a fragment added again on top of the one the fragment
        // manager restores.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val dialers = controller.get().supportFragmentManager.fragments.filterIsInstance<DialerFragment>()
        assertEquals(1, dialers.size)
    }
}
