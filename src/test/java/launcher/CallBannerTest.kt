package launcher

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.telecom.Call
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ListView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.modules.dialer.activities.MySettingsActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.MainCallActivity
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import com.zenvovo.phoneapp.ui.activities.DisplayIncomingCallAsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * With the banner chosen in Settings, reached from the home (pro), a ringing call comes up as a
 * banner, not full screen, from the call service that telecom binds on a fresh install (the system
 * ringer's): answered from it, or declined while another call is live.
 */
@RunWith(RobolectricTestRunner::class)
class CallBannerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val windows get() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
    private fun banners() = windows.views.filter { it.findViewById<View>(R.id.call_banner_name) != null }

    /** The banner chosen on "display incoming call as" (Settings, Configuration), drawing over other apps allowed. */
    private fun chooseBanner() {
        CallManager.getInstance().tearDown()
        TestTelecom.requests.clear()
        TestTelecom.contact("Ann Lee")
        // A purchase token marks pro (as the billing flow stores it).
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "test-token").commit()
        // The system's "display over other apps" lists only the apps that request it; the user allows it there.
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        assertTrue(Manifest.permission.SYSTEM_ALERT_WINDOW in requested)
        ShadowSettings.setCanDrawOverlays(true)

        // The home's options menu: Settings, then its configuration page's "display incoming call as".
        val home = launchHome()
        home.findViewById<View>(R.id.homeMenu).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = shadowOf(app).latestPopupWindow.contentView.let { it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView }
        menu.performItemClick(menu.adapter.getView(0, null, menu), 0, 0)
        val settings = openNext(home, MySettingsActivity::class.java)
        fun page() = settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as PreferenceFragmentCompat
        page().findPreference<Preference>(ConfigurationFragment::class.java.name)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        page().findPreference<Preference>("pref_display_incoming_call_as")!!.performClick()
        val display = openNext(settings, DisplayIncomingCallAsActivity::class.java)
        display.findViewById<View>(R.id.banner_option).performClick()
    }

    /** The banner that comes up for a ringing call. */
    private fun banner(): View {
        val until = System.currentTimeMillis() + 5000
        while (banners().isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return banners().single()
    }

    @Test
    fun aRingingCallComesUpAsTheChosenBannerAndIsAnsweredThere() {
        chooseBanner()
        val (service, _) = TestTelecom.bindCallService()
        service.onCallAdded(TestTelecom.call("5550100"))
        val banner = banner()
        // Not the full screen.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == MainCallActivity::class.java.name })
        assertEquals("Ann Lee", banner.findViewById<TextView>(R.id.call_banner_name).text.toString())

        banner.findViewById<View>(R.id.call_banner_answer).performClick()
        assertTrue(TestTelecom.requests.toString(), "answerCall" in TestTelecom.requests)
        assertTrue(banners().isEmpty())
        CallManager.getInstance().tearDown()
    }

    @Test
    fun declineOnTheBannerOfAWaitingCallRejectsItAndKeepsTheLiveCall() {
        chooseBanner()
        val (service, _) = TestTelecom.bindCallService()
        service.onCallAdded(TestTelecom.call("5550100", Call.STATE_ACTIVE, "call-1"))
        service.onCallAdded(TestTelecom.call("5550111", Call.STATE_RINGING, "call-2"))

        banner().findViewById<View>(R.id.call_banner_decline).performClick()
        assertEquals(TestTelecom.requests.toString(), listOf("rejectCall"), TestTelecom.requests.filter { it == "rejectCall" || it == "disconnectCall" })
        assertTrue(banners().isEmpty())
        CallManager.getInstance().tearDown()
    }
}
