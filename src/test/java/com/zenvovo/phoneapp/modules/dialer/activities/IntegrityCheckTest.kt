package com.zenvovo.phoneapp.modules.dialer.activities

import android.os.Looper
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.ui.activities.FakeIntegrityService
import contacts.testing.waitUntil
import localserver.AppServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The home's Play Integrity check, from the launcher: Play prepares a token provider for the
 * configured cloud project, the home asks it for a token and hands that token to the app's server,
 * whose refusal leaves no verdict and asks for no fix.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeIntegrityService.ShadowPlayStoreSignature::class])
class IntegrityCheckTest {

    companion object {
        /** Started before the app is, so the app's component points its base URL here. */
        private lateinit var server: AppServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = AppServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun theHomesStartHasTheServerCheckAPlayIntegrityToken() {
        val play = FakeIntegrityService()
        play.install(RuntimeEnvironment.getApplication())
        val home = launchHome()
        val checked = waitUntil { server.integrityTokens.firstOrNull() }
        assertEquals(listOf(home.getString(R.string.play_integrity_cloud_project_number).toLong()), play.preparedFor)
        assertEquals(play.tokens, listOf(checked))
        // The server's refusal reaches the home's check on the main thread: it stores no verdict and asks for no fix.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertFalse(home.joltPreference.inner.contains("integrity_data"))
        assertEquals(0, play.dialogRequests)
        assertEquals(1, server.integrityTokens.size)
    }
}
