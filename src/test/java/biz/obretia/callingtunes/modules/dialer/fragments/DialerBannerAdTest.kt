/*
 * Checks the home activity's banner container twice in one test: first with default preferences,
 * then after a purchase token is stored under "is_user_purchased" in the default shared
 * preferences. Each check builds a fresh activity through adContainer, so the second one reads the
 * stored token at startup.
 */
package biz.obretia.callingtunes.modules.dialer.fragments

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The dialer's banner on the home screen: a free user gets it, a pro user (a stored purchase) does not. */
@RunWith(RobolectricTestRunner::class)
class DialerBannerAdTest {

    /**
     * Each call builds and sets up a new activity and advances 300 ms of main-looper time, so
     * delayed layout work has run before the container is read.
     */
    private fun adContainer(): LinearLayout {
        val activity = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return activity.findViewById(R.id.ad_view_container)
    }

    @Test
    fun aFreeUserSeesTheBannerAndAProUserDoesNot() {
        val free = adContainer()
        assertEquals(View.VISIBLE, free.visibility)
        assertTrue(free.getChildAt(0) is AdView)

        // commit() returns after the write, so the next activity starts with the token already
        // stored.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putString("is_user_purchased", "token-1").commit()
        val pro = adContainer()
        assertEquals(View.GONE, pro.visibility)
        // No child at all means no AdView was added to the container, not just hidden.
        assertEquals(0, pro.childCount)
    }
}
