/*
 * Holds a top-level helper that registers an install referrer service on the test's phone, and
 * three tests of the first run. The first starts the class the launcher intent targets, expects it
 * to finish and hand over to the first-run screen, goes through the permission dialog and the
 * setup to the dialer home, and checks that a later launcher start stays open. The second follows
 * the dialog's link to the dialer role request. The third checks that a referral code from the
 * referrer is stored and greeted.
 */
package com.zenvovo.phoneapp.ui.activities

import android.app.Activity
import android.app.role.RoleManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.gson.Gson
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.ReferralInfo
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.ui.fragments.CustomizeCallScreen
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

/** Play's install referrer service, which answers [referrer] (as Play does for an install through a link). */
fun playInstallReferrer(referrer: String) {
    // Three registrations let a bind reach the service: the package is installed, the bind intent
    // resolves to the service component, and the application's shadow hands back the stub when
    // that intent is bound.
    val app = RuntimeEnvironment.getApplication()
    val play = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
    val bind = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(play)
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = play.packageName; longVersionCode = 90000000 })
    shadowOf(app.packageManager).addResolveInfoForIntent(bind, ResolveInfo().apply {
        serviceInfo = ServiceInfo().apply { packageName = play.packageName; name = play.className }
    })
    val service = object : IGetInstallReferrerService.Stub() {
        // Every call answers with a new bundle whose install_referrer entry carries the given
        // string unchanged.
        override fun c(args: Bundle) = Bundle().apply { putString("install_referrer", referrer) }
    }
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, play, service)
}

/** A fresh install: the launcher leads through the first-run flow and the setup to the home screen; an invitation in the install referrer is kept. */
@RunWith(RobolectricTestRunner::class)
class FirstLaunchActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aFreshInstallGoesThroughTheFirstRunToTheHomeScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // targetActivity is set only for an activity-alias, so this line relies on the launcher
        // entry being one; Class.forName then loads the aliased class by its name.
        val target = app.packageManager.getActivityInfo(launch.component!!, 0).targetActivity
        val home = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity::class.java), launch).setup().get()
        idle()
        // On a fresh install the started screen finishes at once, and openNext is expected to
        // yield the first-run screen from what it started.
        assertTrue(home.isFinishing)

        val first = openNext(home, FirstLaunchActivity::class.java)
        val start = first.findViewById<View>(R.id.firstLaunchStart)
        assertTrue(start.isEnabled)
        start.performClick()
        idle()
        val dialog = first.supportFragmentManager.findFragmentByTag("perm_dialog") as DialogFragment
        // Accepting the dialog through its positive button is expected to finish the first-run
        // screen and start the setup.
        dialog.requireView().findViewById<View>(R.id.btnPositive).performClick()
        idle()
        assertTrue(first.isFinishing)

        val setup = openNext(first, AppSetup::class.java)
        assertTrue(setup.supportFragmentManager.findFragmentById(R.id.setup_fragment_container) is CustomizeCallScreen)
        setup.findViewById<View>(R.id.setup_action_button).performClick()
        // The setup's action button leads to the dialer home, which this time must stay open and
        // show its bottom navigation.
        val again = openNext(setup, DialerActivityv2::class.java)
        assertFalse(again.isFinishing)
        assertNotNull(again.findViewById(R.id.bottomNavigation))
        // The next start from the launcher stays on the home screen.
        assertFalse(Robolectric.buildActivity(DialerActivityv2::class.java, launch).setup().get().isFinishing)
    }

    @Test
    fun theDialogsLinkAsksForTheDefaultDialerRoleAndTheSetupGoesOnAfter() {
        val app = RuntimeEnvironment.getApplication()
        // Without this registration the shadowed RoleManager would not report the dialer role as
        // available.
        shadowOf(app.getSystemService(RoleManager::class.java)).addAvailableRole(RoleManager.ROLE_DIALER)
        val controller = Robolectric.buildActivity(FirstLaunchActivity::class.java).setup()
        val first = controller.get()
        idle()
        first.findViewById<View>(R.id.firstLaunchStart).performClick()
        idle()
        val dialog = first.supportFragmentManager.findFragmentByTag("perm_dialog") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.linkText).performClick()
        idle()
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadowOf(first).nextStartedActivityForResult.intent.action)

        // Pausing and resuming plays the return from the role screen, after which the setup is
        // expected to be started whatever the role answer was.
        controller.pause().resume()
        idle()
        openNext(first, AppSetup::class.java)
    }

    @Test
    fun aReferralCodeInTheInstallReferrerIsKeptAndGreeted() {
        // The referrer is registered before the first-run screen is built, so that its lookup
        // finds the service. The code is expected to be saved as JSON under REFERRAL_INFO.
        playInstallReferrer("utm_source=invite&referral_code=ANN42")

        val first = Robolectric.buildActivity(FirstLaunchActivity::class.java).setup().get()
        idle()
        assertTrue(first.findViewById<View>(R.id.firstLaunchStart).isEnabled)
        val saved = first.appPrefs().inner.getString("REFERRAL_INFO", null)
        assertEquals("ANN42", Gson().fromJson(saved, ReferralInfo::class.java).code)
        assertNotNull(first.supportFragmentManager.findFragmentByTag("new_user"))
    }
}
