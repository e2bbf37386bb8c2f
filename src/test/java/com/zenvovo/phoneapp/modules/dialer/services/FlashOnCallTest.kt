package com.zenvovo.phoneapp.modules.dialer.services

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.modules.incallui.CallManager
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import com.zenvovo.phoneapp.ui.activities.sounds.pickAppRinger
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

/** With "flash alerts" on, a ringing call blinks the camera torch. */
@RunWith(RobolectricTestRunner::class)
class FlashOnCallTest {

    @Test
    fun theTorchBlinksWhileACallRings() {
        // Calls of an earlier test are forgotten, as when telecom unbinds the service after they end.
        CallManager.getInstance().tearDown()
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("flash_alerts", true).commit()
        val camera = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(camera).addCamera("0", characteristics)

        // The app's ringer, whose ringtone service flashes; telecom binds its call service.
        pickAppRinger()
        val (service, _) = TestTelecom.bindCallService()
        shadowOf(Looper.getMainLooper()).idle()

        service.onCallAdded(TestTelecom.call("5550100"))
        var lit = false
        val until = System.currentTimeMillis() + 3000
        while (!lit && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            lit = runCatching { shadowOf(camera).getTorchMode("0") }.getOrDefault(false)
            Thread.sleep(50)
        }
        assertTrue(lit)
    }
}
