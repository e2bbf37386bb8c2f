package com.zenvovo.phoneapp.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A fresh install: the launcher leads through the first-run flow and the setup to the home screen. */
@RunWith(RobolectricTestRunner::class)
class FirstLaunchActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun next(from: Activity, type: Class<out Activity>): Activity {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    @Test
    fun aFreshInstallGoesThroughTheFirstRunToTheHomeScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val target = app.packageManager.getActivityInfo(launch.component!!, 0).targetActivity
        val home = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity::class.java), launch).setup().get()
        idle()
        assertTrue(home.isFinishing)

        val first = next(home, FirstLaunchActivity::class.java) as FirstLaunchActivity
        val start = first.findViewById<View>(R.id.firstLaunchStart)
        assertTrue(start.isEnabled)
        start.performClick()
        idle()
        val dialog = first.supportFragmentManager.findFragmentByTag("perm_dialog") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.btnPositive).performClick()
        idle()
        assertTrue(first.isFinishing)

        val setup = next(first, AppSetup::class.java)
        setup.findViewById<View>(R.id.setup_action_button).performClick()
        val again = next(setup, DialerActivityv2::class.java)
        assertFalse(again.isFinishing)
        assertNotNull(again.findViewById(R.id.bottomNavigation))
    }
}
