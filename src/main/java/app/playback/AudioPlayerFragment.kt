/*
 * Plays one audio URL in a bottom sheet with a play/pause button, a seek bar and elapsed-time
 * text, and holds system audio focus while playing. onCreate restores pendingUrl. onViewCreated
 * binds the views, copies pendingUrl into audioUrl and clicks the play button, so togglePlayback
 * builds and prepares a MediaPlayer as soon as the sheet appears. The shared state is the nullable
 * mediaPlayer, the isPlaying flag and a Handler that runs progressUpdater 500 ms after each
 * scheduleProgressUpdate call. The pause, seek and stop paths remove that callback before they
 * reschedule it or stop. stopPlayback releases the player and sets it to null, so the next play
 * builds a new one.
 */
package app.playback

import com.zenvovo.phoneapp.R
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import app.analytics.AppUtils
import app.analytics.ScreenViewEvent
import app.compat.AudioFocusConfigurer
import app.inject.BaseBottomSheetDialogFragment
import app.media.AudioFocusFactory
import app.media.ProgressUpdater
import app.utils.ActivityUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.IOException
import java.util.concurrent.TimeUnit

class AudioPlayerFragment : BaseBottomSheetDialogFragment(), AudioManager.OnAudioFocusChangeListener {

    lateinit var durationTextView: TextView
    lateinit var mCurrentProgressTextView: TextView
    lateinit var mSeekBar: SeekBar
    lateinit var mPlayButton: FloatingActionButton
    lateinit var playerLayout: LinearLayout
    /**
     * Filled with the whole minutes first and then the seconds left over, as in the seek handlers
     * below.
     */
    lateinit var mTimerFormat: String

    /**
     * A Handler built with no Looper argument uses the creating thread's looper, so
     * progressUpdater runs on that thread.
     */
    val handler = Handler()
    /**
     * Null until the first play or user seek, and null again after stopPlayback releases it; every
     * use goes through ?. for that reason.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Passed to setDataSource. It is set from pendingUrl in onViewCreated before the first play.
     */
    var audioUrl: String? = null

    /**
     * togglePlayback reads this flag: false starts or resumes playback, and true pauses it.
     */
    var isPlaying = false
    /**
     * Survives recreation through the "pendingUrl" key written in onSaveInstanceState and read in
     * onCreate.
     */
    var pendingUrl = ""
    var savedPosition = 0
    var resumeOnFocus = false

    /**
     * Posted on handler by scheduleProgressUpdate, and removed again by the pause, seek and stop
     * paths.
     */
    val progressUpdater = ProgressUpdater(this, 1)

    override fun onViewCreated(
        v: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(v, savedInstanceState)
        AppUtils.logEvent(
            ScreenViewEvent(
                AppUtils.getScreenName(this),
                AppUtils.getScreenName(this)
            )
        )
        // The !! throws if no activity is attached when the view is created.
        mTimerFormat = activity?.resources?.getString(R.string.time_format)!!
        durationTextView = v.findViewById(R.id.textTimer)
        mCurrentProgressTextView = v.findViewById(R.id.textTime)
        playerLayout = v.findViewById(R.id.playerLayout)
        mSeekBar = v.findViewById(R.id.seekBar)
        mPlayButton = v.findViewById(R.id.btnPlay)
        mCurrentProgressTextView.setText(R.string.time_display)
        mPlayButton.setOnClickListener { togglePlayback() }

        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar, progress: Int, fromUser: Boolean
            ) {
                // Progress set from code (fromUser false) does nothing, so progress
                // updates never cause a seek.
                mediaPlayer?.apply {
                    if (fromUser) {
                        seekTo(progress)
                        // Any pending update is dropped before the time text is rewritten, and one
                        // new update is posted after it.
                        handler.removeCallbacks(progressUpdater)
                        // Splits the position into minutes and leftover seconds. For example,
                        // 125000 ms gives 2 minutes and 125 - 120 = 5 seconds.
                        val minutes =
                            TimeUnit.MILLISECONDS.toMinutes(currentPosition.toLong())
                        mCurrentProgressTextView.text = String.format(
                            mTimerFormat, minutes, TimeUnit.MILLISECONDS.toSeconds(
                                currentPosition.toLong()
                            ) - TimeUnit.MINUTES.toSeconds(minutes)
                        )
                        scheduleProgressUpdate()
                    }
                } ?: run {
                    if (fromUser) {
                        // No player yet: create one and start from the chosen position
                        mediaPlayer = MediaPlayer()
                        try {
                            mediaPlayer?.apply {
                                // prepare() is synchronous and throws IOException for a source it
                                // can't read; the catch below handles that.
                                setDataSource(audioUrl)
                                prepare()
                                // The seek bar range is the track length in milliseconds, so a
                                // progress value can be passed straight to seekTo.
                                val seekMax = this.duration
                                mSeekBar.max = seekMax
                                // The player is prepared and positioned here but not started, and
                                // isPlaying stays false, so the next togglePlayback starts it
                                // through the existing-player branch.
                                seekTo(progress)
                                // On completion the same player is stopped, reset and prepared
                                // again from audioUrl so it can be replayed, and keep-screen-on is
                                // cleared.
                                setOnCompletionListener {
                                    try {
                                        this@AudioPlayerFragment.isPlaying = false
                                        mPlayButton.setImageResource(R.drawable.ic_play)
                                        mediaPlayer?.apply {
                                            stop()
                                            reset()
                                            setDataSource(audioUrl)
                                            prepare()
                                            mSeekBar.progress = 0
                                        }
                                        mCurrentProgressTextView.setText(R.string.time_display)
                                        mSeekBar.progress = seekBar.max
                                        activity?.window?.clearFlags(
                                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        } catch (e: IOException) {
                            // stopPlayback releases the half-built player. Because run is inline,
                            // the return leaves onProgressChanged and skips the flag and update
                            // below.
                            ActivityUtils.log(
                                "prepare() failed"
                            )
                            stopPlayback()
                            return
                        }
                        // This runs only when the player was prepared.
                        activity?.window?.addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        )
                        scheduleProgressUpdate()
                    }
                }
            }

            // Progress updates stop while the user drags, and onStopTrackingTouch reposts them.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                mediaPlayer?.let {
                    handler.removeCallbacks(progressUpdater)
                }
            }

            // Seeks once more to the final thumb position and refreshes the time text. With no
            // player this does nothing.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mediaPlayer?.apply {
                    handler.removeCallbacks(progressUpdater)
                    seekTo(seekBar.progress)
                    val minutes =
                        TimeUnit.MILLISECONDS.toMinutes(currentPosition.toLong())
                    mCurrentProgressTextView.text = String.format(
                        mTimerFormat, minutes, TimeUnit.MILLISECONDS.toSeconds(
                            currentPosition.toLong()
                        ) - TimeUnit.MINUTES.toSeconds(minutes)
                    )
                    scheduleProgressUpdate()
                }
            }
        })

        // This must come before the click below, because togglePlayback reads audioUrl for
        // setDataSource.
        audioUrl = pendingUrl
        playerLayout.visibility = View.VISIBLE
        // Start playback as soon as the player is shown
        mPlayButton.callOnClick()
    }

    /**
     * On API 26 and above, focus is asked for with a built request that carries media/music
     * attributes; older versions use the stream-based call. Only AUDIOFOCUS_REQUEST_GRANTED
     * returns true, and any other result counts as refused.
     */
    fun requestAudioFocus(): Boolean {
        // The cast throws if the fragment has no activity.
        val audioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val focusRequest = AudioFocusFactory.create().apply {
                setAudioAttributes(
                    AudioAttributes.Builder().apply {
                        setUsage(AudioAttributes.USAGE_MEDIA)
                        setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    }.build()
                )
                AudioFocusConfigurer.configure(this)
                AudioFocusHelper.attachListener(this, this@AudioPlayerFragment)
            }
            audioManager.requestAudioFocus(focusRequest.build())
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * When isPlaying is false, an existing player resumes once focus is granted. With no player, a
     * new one is created, prepared synchronously from audioUrl, sized into the seek bar and
     * started. When isPlaying is true, it pauses.
     */
    fun togglePlayback() {
        if (!isPlaying) {
            mediaPlayer?.apply {
                // The inline apply lets this return leave togglePlayback, so refused focus changes
                // nothing.
                if (!requestAudioFocus()) return
                this@AudioPlayerFragment.isPlaying = true
                mPlayButton.setImageResource(R.drawable.ic_pause)
                handler.removeCallbacks(progressUpdater)
                start()
                scheduleProgressUpdate()
            } ?: run {
                if (requestAudioFocus()) {
                    mPlayButton.setImageResource(R.drawable.ic_pause)
                    // The pause icon is set before preparing; on failure stopPlayback puts the
                    // play icon back.
                    mediaPlayer = MediaPlayer()
                    try {
                        mediaPlayer?.apply {
                            setDataSource(audioUrl)
                            prepare()
                            val seekMax = this.duration
                            mSeekBar.max = seekMax
                            // prepare() above has already finished, so this listener is not called
                            // for it; the start() below begins playback.
                            setOnPreparedListener { start() }
                            setOnCompletionListener {
                                // On completion the player is released through stopPlayback, so
                                // the next click builds a new one.
                                stopPlayback()
                            }
                            start()
                            this@AudioPlayerFragment.isPlaying = true
                            scheduleProgressUpdate()
                        }
                        activity?.window?.addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        )
                    } catch (e: IOException) {
                        // Both catch branches release the player, reset the UI through
                        // stopPlayback and show msg_duration_not_set.
                        ActivityUtils.log("prepare() failed")
                        stopPlayback()
                        Toast.makeText(
                            context, getString(R.string.msg_duration_not_set), Toast.LENGTH_SHORT
                        ).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ActivityUtils.log("prepare() failed")
                        stopPlayback()
                        Toast.makeText(
                            context, getString(R.string.msg_duration_not_set), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        } else pausePlayback()
    }

    /**
     * Gives up focus and clears isPlaying. If a player exists, it also stops updates and pauses,
     * which keeps the position for the next resume.
     */
    fun pausePlayback() {
        val audioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.abandonAudioFocus(this)
        isPlaying = false
        mediaPlayer?.apply {
            mPlayButton.setImageResource(R.drawable.ic_play)
            handler.removeCallbacks(progressUpdater)
            pause()
        }
    }

    /**
     * Full teardown: it abandons focus, stops updates, stops and releases the player and sets it
     * to null, resets the time text, moves the seek bar to its max and clears keep-screen-on. With
     * no player, only the release steps are skipped.
     */
    fun stopPlayback() {
        val audioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.abandonAudioFocus(this)
        mPlayButton.setImageResource(R.drawable.ic_play)
        handler.removeCallbacks(progressUpdater)
        mediaPlayer?.apply {
            stop()
            reset()
            release()
            // Setting the field to null after release() sends the next togglePlayback down its
            // create-new-player branch.
            mediaPlayer = null
        }
        mSeekBar.progress = mSeekBar.max
        isPlaying = false
        mCurrentProgressTextView.setText(R.string.time_display)
        mSeekBar.progress = mSeekBar.max
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Each call posts one more run of progressUpdater after 500 ms.
     */
    fun scheduleProgressUpdate() {
        handler.postDelayed(progressUpdater, 500)
    }

    /**
     * Every change other than AUDIOFOCUS_GAIN, including transient losses, pauses playback. GAIN
     * calls togglePlayback, which starts playback when isPlaying is false and pauses it when
     * isPlaying is true.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                togglePlayback()
            }

            else -> {
                pausePlayback()
            }
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        // Restores the URL after recreation, before onViewCreated copies it into audioUrl.
        savedInstanceState?.getString("pendingUrl")?.let { pendingUrl = it }
        initDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("pendingUrl", pendingUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // ADJUST_RESIZE resizes the dialog window when the soft keyboard shows.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return inflater.inflate(R.layout.layout_audio_player, container, false)
    }

    override fun onPause() {
        super.onPause()
        handlePause()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, while activity is still reachable for the AudioManager and
        // window calls in stopPlayback.
        stopPlayback()
        super.onDestroy()
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
