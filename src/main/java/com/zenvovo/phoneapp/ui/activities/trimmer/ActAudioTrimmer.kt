package com.zenvovo.phoneapp.ui.activities.trimmer

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.transformer.Transformer
import app.rangebar.RangeSeekbar
import app.ui.listeners.DispatchClickListener
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.CompositeListener
import java.io.File
import kotlinx.coroutines.launch
import trimmer.AudioTrimmerSetup
import trimmer.TrimSettings
import trimmer.TrimType

/** The views of [ActAudioTrimmer]'s layout. */
class ActAudioTrimmerBinding(val root: View) {
    val albumArt: ImageView = root.findViewById(R.id.album_art)
    val progressCircularAudio: ProgressBar = root.findViewById(R.id.progress_circular_audio)
    val bottomControls: View = root.findViewById(R.id.bottom_controls)
    val progressIndicator: View = root.findViewById(R.id.progress_indicator)
    val rangeSeekbar: RangeSeekbar = root.findViewById(R.id.range_seekbar)
    val txtStartDuration: TextView = root.findViewById(R.id.txt_start_duration)
    val txtEndDuration: TextView = root.findViewById(R.id.txt_end_duration)
    val txtSelectedDuration: TextView = root.findViewById(R.id.txt_selected_duration)
    val imagePlayPause: ImageView = root.findViewById(R.id.image_play_pause)
    val btnTrim: View = root.findViewById(R.id.btn_trim)
}

/**
 * Cuts a sound into a ringtone: the range bar picks start and end (seconds), "done" exports that
 * range (DispatchClickListener kind 7, through [Transformer]) and returns the new file's path in the
 * `trimmed_video_path` extra. Opened through [trimmer.AudioTrimmer] with the extras of [TrimSettings].
 */
class ActAudioTrimmer : AppCompatActivity() {

    val tag = "ActAudioTrimmer"

    lateinit var binding: ActAudioTrimmerBinding
    var bundle: Bundle? = null
    var originalUri: Uri? = null
    var mediaUri: Uri? = null
    var player: ExoPlayer? = null
    var transformer: Transformer? = null
    var progressDialog: Dialog? = null

    /** The file being cut, once resolved, and where the cut goes. */
    var filePath: String? = null
        private set
    var outputPath: String = ""

    /** The sound's length and the selected range, in seconds. */
    var duration = 0L
    var startTime = 0L
    var endTime = 0L

    /** The trim mode (the [TrimType] ordinal), and the longest selection allowed in mode 3. */
    var trimMode = 0
    var maxDuration = Long.MAX_VALUE
    var isWithinLimit = true
    var isReady = false
    var errorCode = 0

    val sourceUri: Uri? get() = filePath?.let { Uri.fromFile(File(it)) } ?: mediaUri
    /**
     * The range the export cuts, in whole seconds as the range bar gives them (the export turns
     * them into milliseconds and microseconds itself).
     */
    val startMs: Long get() = startTime
    val endMs: Long get() = endTime
    val isPlaying: Boolean get() = player?.isPlaying == true
    val playbackIndicator: View get() = binding.progressIndicator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActAudioTrimmerBinding(layoutInflater.inflate(R.layout.act_audio_trimmer, null))
        setContentView(binding.root)
        bundle = intent.extras
        trimMode = bundle?.getInt(TrimSettings.EXTRA_TRIM_TYPE, 0) ?: 0
        val durations = bundle?.getLongArray(TrimSettings.EXTRA_DURATIONS)
        if (trimMode == TrimType.MIN_MAX_DURATION.ordinal && durations != null && durations.size > 1 && durations[1] > 0) {
            maxDuration = durations[1]
        }
        binding.btnTrim.setOnClickListener(DispatchClickListener(this, 7))
        lifecycleScope.launch { AudioTrimmerSetup(this@ActAudioTrimmer).setupAudioPlayer() }
    }

    fun setFilePath(path: String?) {
        filePath = path
    }

    fun getPlayButton(): View = binding.imagePlayPause

    fun initPlayer() {
        if (player == null) {
            player = ExoPlayer.Builder(this).build().also {
                it.addListener(object : Player.Listener {
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        binding.imagePlayPause.setImageResource(
                            if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
                        )
                        binding.progressIndicator.visibility = if (isPlaying) View.VISIBLE else View.INVISIBLE
                    }
                })
            }
        }
    }

    fun loadAudio(uri: Uri) {
        val player = player ?: return
        val source = if (uri.scheme == null) Uri.fromFile(File(uri.toString())) else uri
        player.setMediaItem(MediaItem.fromUri(source))
        player.prepare()
        isReady = duration > 0
        if (!isReady) errorCode = ERROR_NO_DURATION
    }

    /** Sets the range bar over the whole sound and shows the selection. */
    fun refreshViews() {
        val bar = binding.rangeSeekbar
        bar.maxValue = duration.toFloat()
        bar.absoluteMaxValue = duration.toFloat()
        bar.maxStartValue = if (maxDuration in 1 until duration) maxDuration.toFloat() else duration.toFloat()
        bar.absoluteMaxStartValue = duration.toFloat()
        bar.gap = if (duration > 1) 1f else 0f
        bar.setOnRangeSeekbarChangeListener(CompositeListener(this))
        bar.apply()
    }

    /** Plays the selected range from its start, or pauses. */
    fun togglePlayback() {
        val player = player ?: return
        if (player.isPlaying) {
            player.pause()
        } else {
            player.seekTo(startTime * 1000)
            player.play()
        }
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onDestroy() {
        transformer?.cancel()
        progressDialog?.dismiss()
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        /** The sound could not be measured, so there is nothing to cut. */
        const val ERROR_NO_DURATION = 1

        /** A tap on the art plays or pauses the selected range. */
        @JvmStatic
        fun onTrimClick(trimmer: ActAudioTrimmer) = trimmer.togglePlayback()
    }
}
