/*
 * Runs one of several deferred UI and media actions chosen by kind, casting target to the type
 * that branch expects. The largest branch finishes setting up the video trimmer screen: it reads
 * the video duration, turns the trim options into a duration kind and bounds, builds a progressive
 * media source and prepares the player, loads one thumbnail per image view, then sizes the seek
 * bars and registers their listeners. The other branches end a frame processor, continue a running
 * refresh, update player progress, show an activity's dialog, hide the keyboard for a text field,
 * or cancel a pending retry task.
 */
package app.callbacks

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.utils.ActivityUtils
import app.analytics.AppUtils
import app.callbacks2.PredicateCallback
import app.callbacks2.RangeChangeCallback
import app.extractors.MediaExtractorsFactory
import app.imagedecode.VideoFrameDecoderOptions
import app.imageoptions.FrameRequestOptions
import app.imagetransition.CrossFadeFactory
import app.incall3.ClickDispatcher
import app.inject.BaseActivity
import androidx.media3.common.VideoFrameProcessor
import app.mediasource.ExtractorFactoryWrapper
import app.mediautil.PlayerUtil
import lanmenia.ResultUtils
import app.rpc.RetryScheduler
import trimmer.TrimType
import app.media.MediaUtils as TrimUtils
import app.ui.listeners.DispatchingClickListener
import app.ui.listeners.RefreshController
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.MediaItem
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer
import trimmer.TrimmerPlayerListener

class ViewActionRunnable(
        val target: Any,
        val kind: Int
): Runnable {
    override fun run() {
        when(kind) {
            0 -> (target as VideoFrameProcessor.Listener).onEnded()
            1 -> {
                val controller = target as RefreshController
                // Refresh continues only while the controller is already running; CallbackRunnable
                // kind 2 is what sets the flag and starts it.
                if (controller.running) {
                    RefreshController.refresh(controller)
                }
            }
            2 -> (target as com.google.android.exoplayer2.ui.PlayerControlView).updateProgress()
            3 -> {

                with(target as ActVideoTrimmer) {
                    AppUtils.log("VideoUri:: $videoUri")
                    binding.progressCircular.visibility = View.GONE
                    AppUtils.showAnimation(binding.bottomControls)

                    // totalDuration must be read before the trim bounds, thumbnail times and seek
                    // bar maxima below, which all derive from it.
                    totalDuration = TrimUtils.getDuration(this, videoUri)
                    ActVideoTrimmer.playButton(this).setOnClickListener(ClickDispatcher(this, 4))

                    playerView().videoSurfaceView?.setOnClickListener(
                            DispatchingClickListener(this,
                                    6
                            )
                    )

                    try {
                        trimOptions?.let {

                            // A null trimOptions leaves TRIM_VIDEO_DURATION_KIND, REPLACE and the
                            // bounds as they were; an unlisted type maps to 0, the default case
                            // that only sets a gap of 2.
                            TRIM_VIDEO_DURATION_KIND = when(it.type) {
                                TrimType.FIXED_DURATION -> 1
                                TrimType.MIN_DURATION -> 2
                                TrimType.MIN_MAX_DURATION -> 3
                                else -> 0

                            }

                            REPLACE = it.replace

                            // The fixed or minimum duration is durationRange's first entry; a
                            // missing or zero entry falls back to the whole video length.
                            val duration = totalDuration
                            val requested = it.durationRange.getOrElse(0) { 0L }.takeIf { d -> d != 0L } ?: duration
                            // For example, durationRange [15, 60] gives 15, while an empty range
                            // or [0, 60] with totalDuration 120 gives 120; the same value serves
                            // as both fixed and minimum duration.
                            fixedDuration = requested
                            minDuration = requested

                            // Only the min-max kind reads both entries; with durationRange [10, 0]
                            // and totalDuration 120, mMinValue becomes 10 and mMaxValue 120.
                            if (TRIM_VIDEO_DURATION_KIND == 3) {

                                val range = it.durationRange
                                mMinValue = range[0]
                                mMaxValue = range[1]
                                // a zero bound falls back to the whole video duration
                                mMinValue = if (range[0] == 0L) duration else range[0]
                                mMaxValue = if (range[1] != 0L) range[1] else duration

                            }
                        }
                    } catch (e: IllegalArgumentException) {
                        // An IllegalArgumentException here is only printed, and setup goes on with
                        // whatever values were assigned before it.
                        e.printStackTrace()
                    }

                    // Everything from building the player source through registering the seek bar
                    // listeners runs only when videoUri is not null.
                    videoUri?.let { uri ->
                        try {
                            val userAgent: String = getString(R.string.user_agent)

                            // Produces DataSource instances through which media data is loaded.
                            val dataSourceFactory = com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(
                                    this,
                                    userAgent
                            )

                            val extractorsFactory =
                                    MediaExtractorsFactory()
                            val progressiveExtractorFactory = ExtractorFactoryWrapper(
                                    extractorsFactory,
                                    2
                            )
                            val lock = Any()

                            val loadErrorPolicy = com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy()
                            val mediaItem = MediaItem.fromUri(uri)
                            val drmConfig = mediaItem.localConfiguration.drmConfiguration
                            // A DRM session manager is built only when the item carries a DRM
                            // configuration and the SDK level is at least 18. Otherwise the
                            // provider in `DrmSessionManager.DRM_UNSUPPORTED` is used.
                            val drmSessionManagerProvider: com.google.android.exoplayer2.drm.DrmSessionManager =
                                    if (drmConfig != null && PlayerUtil.sdkInt >= 18) {
                                        synchronized(lock) {
                                            val manager: DefaultDrmSessionManager? =
                                                    if (!PlayerUtil.equal(drmConfig, null)) {
                                                        PlayerUtil.createManager(drmConfig)
                                                    } else null
                                            manager!!
                                        }
                                    } else com.google.android.exoplayer2.drm.DrmSessionManager.DRM_UNSUPPORTED

                            val videoSource = ExtractorFactoryWrapper.progressiveMediaSource(
                                    mediaItem,
                                    dataSourceFactory,
                                    progressiveExtractorFactory,
                                    drmSessionManagerProvider,
                                    loadErrorPolicy,
                                    1048576
                            )

                            // Prepare the player with the source.
                            player?.setMediaSource(videoSource)
                            // The source is set before prepare, and playback starts by itself once
                            // ready because playWhenReady is true; a null player skips all four
                            // calls.
                            player?.prepare()
                            player?.setPlayWhenReady(true)
                            player?.addListener(TrimmerPlayerListener(this))
                        } catch (e: Exception) {
                            // A failure while building the source or preparing the player is only
                            // printed, and thumbnails and seek bars are still set up.
                            e.printStackTrace()
                        }

                        try {
                            // Thumbnail times step by an eighth of totalDuration with integer
                            // division and are multiplied by 1000000 for TARGET_FRAME: for
                            // totalDuration 80 the views get 10000000, 20000000 and so on, and for
                            // a totalDuration below 8 every view gets 0.
                            val divider = totalDuration / 8
                            var time = 1L
                            for (view in imageViews) {
                                val frameOptions = FrameRequestOptions().set(
                                        VideoFrameDecoderOptions.TARGET_FRAME,
                                        divider * time * 1000000
                                )

                                // Thumbnails are loaded from the bundle's trim_video_uri string,
                                // not from videoUri, each with a 300 cross-fade.
                                val request = com.bumptech.glide.Glide.with(this).load(
                                        bundle?.getString(
                                                "trim_video_uri"
                                        )
                                ).apply(frameOptions)
                                val transition = com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions()
                                transition.transition(CrossFadeFactory(300))
                                request.transition(transition).into(view)

                                // time advances by one per view only while it is below
                                // totalDuration.
                                if(time < totalDuration) time++
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        rangeSeekbar().visibility = View.VISIBLE
                        binding.txtStartDuration.visibility = View.VISIBLE
                        binding.txtEndDuration.visibility = View.VISIBLE

                        val singleSeekbar = seekbar()
                        // A seek bar's new values are followed by apply(), here and in each group
                        // of settings below.
                        singleSeekbar.maxValue = totalDuration.toFloat()
                        singleSeekbar.absoluteMaxValue = singleSeekbar.maxValue
                        singleSeekbar.apply()

                        val fullRange = rangeSeekbar()
                        fullRange.maxValue = totalDuration.toFloat()
                        fullRange.absoluteMaxValue = fullRange.maxValue
                        fullRange.apply()

                        val maxRange = rangeSeekbar()
                        maxRange.maxStartValue = totalDuration.toFloat()
                        maxRange.absoluteMaxStartValue = maxRange.maxStartValue
                        maxRange.apply()

                        // end becomes rangeEnd: totalDuration for every kind but 3, where it is
                        // mMaxValue. Kind 1 fixes the gap at fixedDuration, kind 2 caps the start
                        // at minDuration and uses it as the gap, kind 3 caps the start at
                        // mMaxValue and uses mMinValue as the gap, and any other kind sets a gap
                        // of 2.
                        val end = when (TRIM_VIDEO_DURATION_KIND) {
                            1 -> {
                                val range = rangeSeekbar()
                                range.fixGap = fixedDuration.toFloat()
                                range.apply()
                                totalDuration
                            }

                            2 -> {
                                val range = rangeSeekbar()
                                range.maxStartValue = minDuration.toFloat()
                                range.absoluteMaxStartValue = range.maxStartValue
                                val minRange = rangeSeekbar()
                                minRange.gap = minDuration.toFloat()
                                minRange.apply()
                                totalDuration
                            }

                            3 -> {
                                val range = rangeSeekbar()
                                range.maxStartValue = mMaxValue.toFloat()
                                range.absoluteMaxStartValue = range.maxStartValue
                                val minRange = rangeSeekbar()
                                minRange.gap = mMinValue.toFloat()
                                minRange.apply()
                                mMaxValue
                            }

                            else -> {
                                val range = rangeSeekbar()
                                range.gap = 2.0f
                                range.apply()
                                totalDuration
                            }
                        }
                        rangeEnd = end

                        // With REPLACE set the single seek bar is hidden, though it still receives
                        // its listener below.
                        if (REPLACE) {
                            seekbar().visibility = View.GONE
                        }

                        // Listeners are attached only after the bars are sized and rangeEnd is
                        // stored.
                        rangeSeekbar().setOnRangeSeekbarFinalValueListener(
                                PredicateCallback(
                                        this,
                                        4
                                )
                        )

                        rangeSeekbar().setOnRangeSeekbarChangeListener(CallbackAdapter(this))
                        seekbar().setOnSeekbarFinalValueListener(RangeChangeCallback(this))
                    }
                }
            }
            4 -> {
                val activity = target as BaseActivity
                try {
                    // The dialog is prepared and shown only when ActivityUtils does not report the
                    // activity as unavailable; any Exception is printed and passed to
                    // ResultUtils.failure instead of escaping.
                    if (ActivityUtils.isUnavailable(activity).not()) {
                        activity.prepareDialog()
                        activity.dialog?.show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ResultUtils.failure(e)
                }
            }

            5 ->{
                with(target as EditText) {
                    // Focus is cleared first, then the soft keyboard is hidden for the field's
                    // window token with flags 0.
                    clearFocus()
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(windowToken, 0)
                }
            }
            else -> {
                val scheduler = target as RetryScheduler
                val handle = scheduler.scheduledHandle
                // A null handle skips cancelling entirely.
                if (handle != null) {
                    val task = handle.task
                    // only a task that neither ran nor was cancelled gets cancelled
                    if (!task.cancelled && !task.started) {
                        handle.cancel()
                    }
                }
                // pending is cleared whether or not a handle existed or was cancelled.
                scheduler.pending = null
            }
        }
    }
}
