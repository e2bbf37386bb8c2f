/*
 * Builds the download activity twice. The first time nothing can handle a market link, so the
 * download button falls back to the web address, and the cancel button finishes the activity. The
 * second time a resolver entry is registered for the market link first, so the button opens that
 * link instead.
 */
package com.zenvovo.phoneapp.ui.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A copy not installed from the store sends the user to the store's page of the app, or its web page. */
@RunWith(RobolectricTestRunner::class)
class DownloadFromPlayStoreActivityTest {

    private fun open() = Robolectric.buildActivity(DownloadFromPlayStoreActivity::class.java).setup().get()

    @Test
    fun theDownloadButtonOpensTheStoreOrElseTheWebPage() {
        val web = open()
        web.findViewById<android.view.View>(R.id.download_button).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=${web.packageName}", shadowOf(web).nextStartedActivity.dataString)
        web.findViewById<android.view.View>(R.id.cancel_button).performClick()
        assertTrue(web.isFinishing)

        // The registered intent must match, in action and data, the one the activity checks;
        // otherwise the second activity would still take the web path.
        val store = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "store.Details" } }
        shadowOf(web.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=${web.packageName}")), store)
        val market = open()
        market.findViewById<android.view.View>(R.id.download_button).performClick()
        assertEquals("market://details?id=${market.packageName}", shadowOf(market).nextStartedActivity.dataString)
    }
}
