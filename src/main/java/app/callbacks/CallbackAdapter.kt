/*
 * Routes many unrelated callbacks through one adapter object. Each override casts the single
 * delegate to the type that callback needs and forwards the work to it, so an instance is usable
 * only for the callbacks whose cast its delegate satisfies. The roles cover video frame errors,
 * sample-time conversion, picking videos for a category, queuing event bytes, filling a value
 * holder, clearing a cache from a preference, trim range changes, playback info delivery, campaign
 * trigger matching and activating fetched remote config. No state is kept beyond the delegate.
 */
package app.callbacks

import android.text.format.DateUtils
import android.util.Log
import android.view.View
import android.app.Activity
import androidx.media3.common.VideoFrameProcessingException
import androidx.preference.Preference
import app.analytics.AppUtils
import app.campaign.Campaign
import app.components.DeferredValue
import app.components.ValueProvider
import app.delivery.EventSender
import app.extract.SeekSupport
import app.extract.StreamInfo
import app.hooks.SendCallback
import app.logutil.MessageLog
import androidx.media3.common.VideoFrameProcessor
import app.mediacore.PlaybackInfo
import app.mediacore.PlayerEvents
import app.mediautil.ListenerDispatcher
import app.messaging.MessagingEvents
import app.messaging.ValueHolder
import app.numeric.Numbers
import app.rangebar.RangeChangeListener
import app.reactive.Condition
import app.remoteconfig.RemoteConfigClient
import app.tasks.IndexedRunnable
import app.time.TimeFormat
import app.transport.EventPriority
import app.transport.EventSink
import app.transport.Payload
import app.triggers.Trigger
import app.utils.ActivityUtils
import app.pexels.PexelVideo as VideoItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.abt.AbtException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.OthersFragment
import com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos
import com.zenvovo.phoneapp.ui.activities.trimmer.ActVideoTrimmer
import org.json.JSONException
import com.zenvovo.phoneapp.R

/**
 * Construct with a delegate of the type the intended callback casts to; calling any other override
 * throws ClassCastException at its first cast.
 */
class CallbackAdapter(
    val delegate: Any
) : androidx.media3.effect.GlShaderProgram.ErrorListener, ListenerDispatcher.Event<Any?>, Condition<Any?>,
    MessagingEvents.Listener,
    RangeChangeListener, SeekSupport.TimestampConverter,
    DeferredValue.Handler<Any?>, Continuation<Any?, Any?>, Preference.OnPreferenceClickListener, androidx.activity.result.ActivityResultCallback<Any?> {

    override fun onError(exception: VideoFrameProcessingException) {
        val listener = delegate as VideoFrameProcessor.Listener
        listener.onError(exception)
    }

    /**
     * Converts microseconds to a sample index by computing timeUs times sampleRate divided by one
     * million, clamped to 0..totalSamples-1. For example, 2,000,000 us at 44,100 Hz gives 88,200,
     * or totalSamples-1 if the stream is shorter; negative times clamp to 0.
     */
    override fun toTargetTime(timeUs: Long): Long {
        val streamInfo = delegate as StreamInfo
        return Numbers.constrain(
            timeUs * streamInfo.sampleRate / 1_000_000L,
            0L,
            streamInfo.totalSamples - 1L
        )
    }

    /**
     * Appends the videos returned by the picker to the activity's selection while capping the
     * selection at ten.
     */
    override fun onActivityResult(output: Any?) {
        val activity = delegate as AddCategoriesVideos
        val result = output as androidx.activity.result.ActivityResult

        // Any result code other than RESULT_OK is ignored.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val videos: ArrayList<VideoItem>? =
                data?.getParcelableArrayListExtra("VIDEOS_LIST")

            if (!videos.isNullOrEmpty()) {
                AppUtils.log("Total videos received : ${videos.size}")

                val newestIds = videos.map { it.source()?.name().orEmpty() }

                val curSelected: MutableList<VideoItem> = activity.selectedItems
                val curCount = curSelected.size

                val combinedNames = ArrayList<String>().apply {
                    addAll(activity.getSelectedNames())
                    addAll(newestIds)
                }

                // With 7 names already selected and 5 returned, the total is 12, so allowed is 3.
                // The first 3 returned videos are added and the warning shows 3 and 10. Note that
                // allowed uses selectedItems' size, while the test uses the names list.
                if (combinedNames.size <= 10) {
                    curSelected.addAll(videos)
                } else {
                    val allowed = 10 - curCount
                    val subset = videos.take(allowed)
                    curSelected.addAll(subset)

                    val warn = activity.getString(R.string.selection_limit_warning, allowed, 10)
                    ActivityUtils.showMessage(activity, warn)
                }

                // The names are read again after the additions above, so the list passed on holds
                // the CAT_ADD marker followed by the updated selection.
                val namesForProgress = ArrayList<String>().apply {
                    add("CAT_ADD")
                    addAll(activity.getSelectedNames())
                }
                activity.showVideos(namesForProgress.toList())
            }
        }
    }

    /**
     * Wraps the bytes as a default-priority payload and hands it to the sink, which must also be
     * an EventSender; each send gets a new SendCallback.
     */
    fun sendBytes(bytes: ByteArray) {
        val sink = delegate as EventSink
        val payload = Payload(bytes, EventPriority.DEFAULT, null)
        (sink as EventSender).send(payload, SendCallback())
    }

    override fun handle(provider: ValueProvider<Any?>) {
        val holder = delegate as ValueHolder
        holder.value = provider.get()
    }

    /**
     * The boolean from clearCache becomes the click result, telling the preference framework
     * whether the click was handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        return OthersFragment.clearCache(delegate as OthersFragment, preference)
    }

    /**
     * Keeps the trimmer's playback position, labels and duration check in step with the range bar;
     * both bounds must arrive as Long or the casts throw.
     */
    override fun onValuesChanged(minValue: Number, maxValue: Number) {
        val trimmer = delegate as ActVideoTrimmer

        val start = minValue as Long
        val end = maxValue as Long

        // The trimmer seeks only when the start bound moved, so dragging just the end handle does
        // not re-seek.
        if (trimmer.lastMinValue != start) {
            trimmer.seekTo(start)
            if (!trimmer.isPlaying) {
                trimmer.getProgressIndicator().visibility = View.INVISIBLE
            }
        }

        trimmer.lastMinValue = start
        trimmer.lastMaxValue = end

        trimmer.binding.txtStartDuration.text = TimeFormat.format(start)
        trimmer.binding.txtEndDuration.text = TimeFormat.format(end)

        // formatElapsedTime treats its argument as seconds, so a difference of 75 is shown as
        // 01:15.
        trimmer.binding.txtSelectedDuration.text = DateUtils.formatElapsedTime(end - start)

        // The length limit is checked only for trim type 3; for other types isDurationValid keeps
        // its previous value.
        if (trimmer.trimType == 3) {
            try {
                trimmer.isDurationValid = (end - start) <= trimmer.maxDuration
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun invoke(listenerObject: Any?) {
        val info = delegate as PlaybackInfo
        val listener = listenerObject as PlayerEvents.Listener
        listener.onPlaybackInfoChanged(info)
    }

    /**
     * ON_FOREGROUND succeeds at once when the campaign matches foreground. Otherwise the triggers
     * are scanned, including for ON_FOREGROUND with no foreground match, and the first trigger
     * whose type string or event name equals the delegate wins. An empty trigger list yields
     * false.
     */
    override fun test(item: Any?): Boolean {
        val eventName = delegate as String
        val campaign = item as Campaign
        var isValid = false

        if (eventName == "ON_FOREGROUND" && campaign.matchesForeground()) {
            isValid = true
        } else {
            val triggers = campaign.getTriggers()
            for (trigger: Trigger in triggers) {
                if (trigger.getType().toString() == eventName || trigger.getEvent().getName() == eventName) {
                    isValid = true
                    MessageLog.log("The event $eventName is contained in the list of triggers")
                    break
                }
            }
        }
        return isValid
    }

    /**
     * On failure this returns false and changes nothing. On success it resets the cached task to a
     * completed null result and deletes the stored file, taking each object's lock in turn. It
     * then pushes the configs to the experiment manager and to each rollouts subscriber, and
     * returns true even if those pushes fail.
     */
    override fun then(task: Task<Any?>): Any? {
        val client = delegate as RemoteConfigClient

        return if (task.isSuccessful) {
            val cache = client.activatedConfigs
            synchronized(cache) {
                cache.cachedTask = Tasks.forResult(null)
            }

            val storage = cache.storage
            synchronized(storage) {
                storage.context.deleteFile(storage.fileName)
            }

            // A null container is only logged; the method still returns true.
            val configsFromBackend = task.result as com.google.firebase.remoteconfig.internal.ConfigContainer?
            if (configsFromBackend != null) {
                val abtExperiments = configsFromBackend.abtExperiments

                val listener = client.experimentManager
                if (listener != null) {
                    try {
                        listener.update(RemoteConfigClient.parseExperiments(abtExperiments))
                    } catch (e: JSONException) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e)
                    } catch (e: AbtException) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e)
                    }
                }

                val publisher = client.rolloutsPublisher
                // Each subscriber gets its own IndexedRunnable on the publisher's executor, all
                // sharing one state object. A failure while building the state skips every
                // subscriber.
                try {
                    val currentRolloutsState = publisher.stateFactory.create(configsFromBackend)
                    for (subscriber in publisher.subscribers) {
                        publisher.executor.execute(IndexedRunnable(2, subscriber, currentRolloutsState))
                    }
                } catch (e2: FirebaseRemoteConfigException) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        "Exception publishing RolloutsState to subscribers. Continuing to listen for changes.",
                        e2
                    )
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
            }
            true
        } else {
            false
        }
    }

}
