package com.zenvovo.phoneapp.ui.activities.trimmer

import android.app.Activity
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import org.robolectric.RuntimeEnvironment
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import trimmer.AudioTrimmer
import trimmer.TrimType
import java.io.File

/** Trimming a sound into a ringtone: "done" exports the cut and hands the new file back. */
@RunWith(RobolectricTestRunner::class)
class ActAudioTrimmerTest {

    @Test
    fun doneExportsTheCutAndReturnsTheNewFile() {
        val app = RuntimeEnvironment.getApplication()
        val source = File(app.filesDir, "song.mp3").apply { writeBytes(ByteArray(8192) { it.toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(source.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource(source.absolutePath),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, 44100, 2),
            ByteArray(8192) { 1 },
        )

        // As the ringtone page opens it: 5 to 40 seconds.
        val trimmer = AudioTrimmer(source.absolutePath).apply {
            options.trimType = TrimType.MIN_MAX_DURATION
            options.durations = longArrayOf(5L, 40L)
        }
        val activity = Robolectric.buildActivity(ActAudioTrimmer::class.java, trimmer.getIntent(app)).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(60L, activity.duration)

        activity.findViewById<android.view.View>(R.id.btn_trim).performClick()
        val deadline = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        val path = result.getStringExtra("trimmed_video_path")!!
        assertTrue(File(path).exists())
        assertEquals(path, result.data!!.path)
    }
}
