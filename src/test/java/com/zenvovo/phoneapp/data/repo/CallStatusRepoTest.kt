package com.zenvovo.phoneapp.data.repo

import android.content.pm.Signature
import android.content.pm.SigningInfo
import app.di.AppComponent
import app.di.ComponentBase
import com.zenvovo.phoneapp.data.model.CallStatus
import kotlinx.coroutines.runBlocking
import localserver.AppServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.util.ReflectionHelpers

/**
 * Call status through the app's component and repositories against the app's server: a verified
 * number sets a status, callers read it back, and clearing it removes it.
 */
@RunWith(RobolectricTestRunner::class)
class CallStatusRepoTest {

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

    @Before
    fun sign() = signPackage()

    @Test
    fun aStatusSetIsReadBackAndCleared() = runBlocking {
        val component = ComponentBase.from(RuntimeEnvironment.getApplication()) as AppComponent
        val sms = component.smsRepo.get()
        val repo = component.callStatusRepo.get()
        val number = "+15551234567"

        assertTrue(sms.sendOtp(number, 1).status)
        val token = sms.verifyOtp(number, 1, server.lastCodeFor(number)!!).data!!.token!!

        assertFalse(repo.setCallStatus(number, CallStatus(status = "In a meeting", emoji = "\uD83D\uDCBC"), "not-the-token").status)
        assertTrue(repo.setCallStatus(number, CallStatus(status = "In a meeting", emoji = "\uD83D\uDCBC"), token).status)

        val read = repo.getCallStatus(number)
        assertTrue(read.status)
        assertEquals("In a meeting", read.data!!.status)
        assertEquals("\uD83D\uDCBC", read.data!!.emoji)

        assertTrue(repo.clearCallStatus(number, token).status)
        assertFalse(repo.getCallStatus(number).status)
    }

    /** The package's signing certificate, which the app hashes into the SMS retriever hash. */
    private fun signPackage() {
        val app = RuntimeEnvironment.getApplication()
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        val signing = ReflectionHelpers.callConstructor(SigningInfo::class.java)
        Shadow.extract<ShadowSigningInfo>(signing).setSignatures(arrayOf(Signature("3082010a0282010100c0ffee")))
        info.signingInfo = signing
    }
}
