package com.zenvovo.phoneapp.ui.activities.trimmer

import android.app.Activity
import android.content.Intent
import android.media.MediaFormat
import android.net.Uri
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.ui.activities.background.FromSetup
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File
import permissions.AppPermissions

/** Trimming a video (the backgrounds' video tile, a file picked): "done" exports the range to a new file and hands its path back. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ActVideoTrimmerTest {

    @Test
    fun doneExportsTheRangeAndReturnsItsPath() {
        val app = RuntimeEnvironment.getApplication()
        val source = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source.absolutePath), format, ByteArray(4096) { 1 })

        // The device's videos may be read, so the tile opens the file picker.
        shadowOf(app).grantPermissions(*AppPermissions.storagePermissions)
        val backgrounds = FromSetup.backgrounds()
        backgrounds.findViewById<android.view.View>(com.zenvovo.phoneapp.R.id.video_background_layout).performClick()
        val pick = shadowOf(backgrounds).nextStartedActivityForResult
        shadowOf(backgrounds).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(source)))
        val activity = openNext(backgrounds, ActVideoTrimmer::class.java)
        ShadowLooper.idleMainLooper()

        activity.findViewById<android.view.View>(com.zenvovo.phoneapp.R.id.image_play_pause).performClick()
        // The export runs on its own thread and reports on the main looper.
        val deadline = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val path = shadowOf(activity).resultIntent.getStringExtra("trimmed_video_path")!!
        assertTrue(File(path).exists())
    }
}
