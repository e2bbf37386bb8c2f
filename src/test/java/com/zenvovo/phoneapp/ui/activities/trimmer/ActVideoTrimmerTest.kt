package com.zenvovo.phoneapp.ui.activities.trimmer

import android.app.Activity
import android.media.MediaFormat
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import trimmer.VideoTrimmer
import java.io.File

/** Trimming a video: "done" exports the range to a new file and hands its path back. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ActVideoTrimmerTest {

    @Test
    fun doneExportsTheRangeAndReturnsItsPath() {
        val app = RuntimeEnvironment.getApplication()
        val source = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source.absolutePath), format, ByteArray(4096) { 1 })

        val intent = VideoTrimmer(source.absolutePath).getIntent(app)
        val activity = Robolectric.buildActivity(ActVideoTrimmer::class.java, intent).setup().get()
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
