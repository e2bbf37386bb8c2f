package com.zenvovo.phoneapp.ui.activities.trimmer

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.analytics.AppUtils
import app.dialer.handlers.CallHistoryClickListener
import app.dialer.handlers.ViewClickAction
import app.ui.listeners.ActionClickListener
import com.zenvovo.phoneapp.R
import java.io.File

/**
 * Records a sound with the microphone to use as a ringtone. The record button starts and stops
 * (ViewClickAction kind 3), the play button plays the last recording (ActionClickListener kind 3),
 * and done (CallHistoryClickListener kind 2) returns it as the "media_file" extra with RESULT_OK,
 * or RESULT_CANCELED when nothing was recorded.
 */
class AudioRecorder : AppCompatActivity() {

    companion object {
        /** Launch flags of the recorder: it needs none. */
        const val flags: Int = 0
        const val EXTRA_MEDIA_FILE = "media_file"
    }

    private var recorder: MediaRecorder? = null

    /** The file being written while recording. */
    var outputFile: File? = null

    /** The last finished recording, for the play button. */
    var recordingFile: File? = null

    /** The recording handed back by done. */
    var recordedFile: File? = null

    var isRecording: Boolean = false
        private set

    private var startedAt = 0L
    private lateinit var timerView: TextView
    private lateinit var recordButton: Button
    private lateinit var playButton: Button
    private val handler = Handler(Looper.getMainLooper())

    private val ticker = object : Runnable {
        override fun run() {
            if (!isRecording) return
            val seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000
            timerView.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
            handler.postDelayed(this, 500)
        }
    }

    private val micPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startRecording() else AppUtils.showToast(this, getString(R.string.recorder_permission_needed))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = resources.displayMetrics.density
        val root = LinearLayout(this).apply {
            id = R.id.recorder_root
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            val pad = (24 * density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        timerView = TextView(this).apply {
            id = R.id.recorder_timer
            text = "00:00"
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
        }
        recordButton = Button(this).apply {
            id = R.id.recorder_record
            setText(R.string.recorder_start)
            setOnClickListener(ViewClickAction(this@AudioRecorder, 3))
        }
        playButton = Button(this).apply {
            id = R.id.recorder_play
            setText(R.string.recorder_play)
            isEnabled = false
            setOnClickListener(ActionClickListener(this@AudioRecorder, 3))
        }
        val doneButton = Button(this).apply {
            id = R.id.recorder_done
            setText(R.string.recorder_done)
            setOnClickListener(CallHistoryClickListener(this@AudioRecorder, 2))
        }
        val lp = { LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
        root.addView(timerView, lp())
        root.addView(recordButton, lp())
        root.addView(playButton, lp())
        root.addView(doneButton, lp())
        setContentView(root)
        title = getString(R.string.recorder_title)
    }

    /** Starts a new recording into the app's cache, asking for the microphone first. */
    fun startRecording() {
        if (isRecording) return
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            micPermission.launch(Manifest.permission.RECORD_AUDIO)
            return
        }
        val dir = File(cacheDir, "recordings").apply { mkdirs() }
        val file = File(dir, "recording_${System.currentTimeMillis()}.m4a")
        try {
            @Suppress("DEPRECATION")
            val r = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(this) else MediaRecorder()
            recorder = r
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setOutputFile(file.absolutePath)
            r.prepare()
            r.start()
            recorder = r
            outputFile = file
            isRecording = true
            startedAt = SystemClock.elapsedRealtime()
            recordButton.setText(R.string.recorder_stop)
            playButton.isEnabled = false
            handler.post(ticker)
        } catch (e: Exception) {
            e.printStackTrace()
            releaseRecorder()
            file.delete()
            AppUtils.showToast(this, getString(R.string.recorder_failed))
        }
    }

    /** Ends the recording; the file becomes the one to play and to hand back. */
    fun stopRecording() {
        if (!isRecording) return
        val ok = try {
            recorder?.stop()
            true
        } catch (e: RuntimeException) {
            // stop() throws when nothing was recorded yet.
            false
        }
        releaseRecorder()
        val file = outputFile
        if (ok && file != null && file.exists()) {
            recordedFile = file
            recordingFile = file
            playButton.isEnabled = true
        } else {
            file?.delete()
        }
        recordButton.setText(R.string.recorder_start)
    }

    /** Frees the microphone without keeping anything. */
    fun releaseRecorder() {
        handler.removeCallbacks(ticker)
        try {
            recorder?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        recorder = null
        isRecording = false
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen while recording keeps what was recorded so far.
        if (isRecording) stopRecording()
    }

    override fun onDestroy() {
        releaseRecorder()
        super.onDestroy()
    }
}
