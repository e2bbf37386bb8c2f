/*
 * Runs the custom-audio trimming path end to end under Robolectric. It registers an 8 KB source
 * file with the media shadows, giving it a duration and one audio track, then walks the sounds
 * page into the ringtone page's file picker. The picked file is fed back as a file URI, which
 * lands on the trimmer. Tapping trim is followed by polling the main looper until the activity
 * finishes. The test then checks the result code, that the returned file exists, and that its path
 * matches the result's data URI.
 */
package com.zenvovo.phoneapp.ui.activities.trimmer

import android.app.Activity
import android.content.Intent
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity
import com.zenvovo.phoneapp.ui.activities.sounds.openSounds
import org.robolectric.RuntimeEnvironment
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * Trimming a sound into a ringtone (Settings, "All settings", the sounds page's app ringtone, a sound
 * file picked for custom audio): "done" exports the cut and hands the new file back.
 */
@RunWith(RobolectricTestRunner::class)
class ActAudioTrimmerTest {

    @Test
    fun doneExportsTheCutAndReturnsTheNewFile() {
        val app = RuntimeEnvironment.getApplication()
        val source = File(app.filesDir, "song.mp3").apply { writeBytes(ByteArray(8192) { it.toByte() }) }
        // The 60000 ms given here is what the duration assertion below reads back as 60.
        ShadowMediaMetadataRetriever.addMetadata(source.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
        // One MPEG audio track, 44.1 kHz stereo, with 8192 sample bytes, so a media extractor
        // opened on this path finds a track to read.
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource(source.absolutePath),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, 44100, 2),
            ByteArray(8192) { 1 },
        )

        val (settings, sounds) = openSounds()
        sounds.binding.appRow.performClick()
        val ringtones = openNext(settings, RingtoneSettingActivity::class.java)
        ringtones.findViewById<View>(R.id.audio_sound).performClick()
        ringtones.findViewById<View>(R.id.select_custom_ringtone).performClick()
        val pick = shadowOf(ringtones).nextStartedActivityForResult
        // The picker hands back the source file as a file URI in the intent data.
        shadowOf(ringtones).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(source)))
        // The ringtone page opens it on the picked file, for 5 to 40 seconds.
        val activity = openNext(ringtones, ActAudioTrimmer::class.java)
        // Lets the trimmer's posted start-up work run before its duration is read.
        ShadowLooper.idleMainLooper()
        assertEquals(60L, activity.duration)

        activity.findViewById<android.view.View>(R.id.btn_trim).performClick()
        val deadline = System.currentTimeMillis() + 5000
        // Stops when the activity finishes or after five seconds; on a timeout the assertions
        // below fail instead of the test hanging.
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        val path = result.getStringExtra("trimmed_video_path")!!
        assertTrue(File(path).exists())
        // The path extra and the data URI must name the same file.
        assertEquals(path, result.data!!.path)
    }
}
