/*
 * Checks that a sound recorded with the microphone becomes the call screen's sound. The test
 * grants microphone permission and stores a purchase token, then taps the backgrounds sheet's
 * sound tile and picks the first dialog entry. It checks that this starts AudioRecorder for a
 * result, then builds that recorder on the same intent. Recording is toggled on and off with bytes
 * written by hand, and done returns the recorder's result to the backgrounds screen. Finally it
 * reads the call-screen config back.
 */
package com.zenvovo.phoneapp.ui.activities.trimmer

import android.Manifest
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import app.config.CallScreenConfigFactory
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.background.FromSetup
import com.zenvovo.phoneapp.ui.activities.background.FromSetup.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The backgrounds' sound tile: a sound recorded with the microphone becomes the call screen's sound. */
@RunWith(RobolectricTestRunner::class)
class AudioRecorderTest {

    @Test
    fun aRecordedSoundBecomesTheCallScreensSound() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Past the trial, custom backgrounds need pro.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("is_user_purchased", "token-1").commit()
        val backgrounds = FromSetup.backgrounds()

        backgrounds.findViewById<View>(R.id.audio_background_layout).performClick()
        // Idles so the dialog posted by the tile click exists before the latest dialog is fetched.
        idle()
        val choices = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 0 is the entry that starts the recorder, as the check on the started component
        // confirms.
        choices.listView.performItemClick(choices.listView, 0, 0)
        idle()
        val started = shadowOf(backgrounds).nextStartedActivityForResult
        assertEquals(AudioRecorder::class.java.name, started.intent.component!!.className)

        // Built from the very intent the backgrounds screen started, so whatever extras it passed
        // reach the recorder.
        val recorder = Robolectric.buildActivity(AudioRecorder::class.java, started.intent).setup().get()
        val record = recorder.findViewById<View>(R.id.recorder_record)
        // The same button starts recording and, pressed again below, stops it; the bytes are
        // written in between.
        record.performClick()
        // What the microphone gave: Robolectric's recorder writes no file of its own.
        recorder.outputFile!!.writeBytes(ByteArray(256) { 1 })
        record.performClick()
        recorder.findViewById<View>(R.id.recorder_done).performClick()
        // Robolectric does not route results between activities, so the recorder's code and intent
        // are delivered by hand.
        shadowOf(backgrounds).receiveResult(started.intent, shadowOf(recorder).resultCode, shadowOf(recorder).resultIntent)

        // Read after the result is delivered: the stored media should be of type MEDIA_AUDIO at
        // the recorded file's path.
        val config = CallScreenConfigFactory.getConfig()
        assertEquals("MEDIA_AUDIO", config.mediaType)
        assertEquals(recorder.recordedFile!!.absolutePath, config.mediaPath)
    }
}
