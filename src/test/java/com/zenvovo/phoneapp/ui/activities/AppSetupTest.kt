package com.zenvovo.phoneapp.ui.activities

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.di.AppComponent
import app.di.ComponentBase
import com.zenvovo.phoneapp.launchSetup
import kotlinx.coroutines.runBlocking
import localserver.AppServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The setup after the first run (a fresh install from the launcher) fetches the app's own ads once; made again, it fetches none. */
@RunWith(RobolectricTestRunner::class)
class AppSetupTest {

    companion object {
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
    fun theSetupFetchesTheAdsOnce() {
        val app = RuntimeEnvironment.getApplication()
        // WorkManager keeps its instance across tests: this one starts it again from this app's configuration.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        server.addAd("1", "image", "Jolt Pro", "No ads", "https://example.com/a.png", "https://example.com", null)
        val work = WorkManager.getInstance(app)

        val setup = launchSetup()
        val first = waitForRefresh(work)
        val dao = (ComponentBase.from(app) as AppComponent).affiliateAdDao.get()
        assertEquals(listOf("Jolt Pro"), runBlocking { dao.getAll() }.map { it.title })

        // The system makes the page again (a change of configuration).
        setup.recreate()
        assertEquals(first.id, waitForRefresh(work).id)
    }

    private fun waitForRefresh(work: WorkManager): WorkInfo {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val info = work.getWorkInfosForUniqueWork("manual_refresh_ads").get().single()
            if (info.state.isFinished) return info.also { assertEquals(WorkInfo.State.SUCCEEDED, it.state) }
            check(System.currentTimeMillis() < end) { "timed out: ${info.state}" }
            Thread.sleep(20)
        }
    }
}
