/*
 * Runs one of several deferred actions chosen by kind, with first and second cast to whatever that
 * branch needs, so values of the wrong type throw ClassCastException. The branches report a
 * single-input video graph's frame processing error to the exporter, send a one-time install event
 * for an application id, forward a DRM keys-loaded event, or run a task and then release a
 * semaphore permit. Each branch works only on the two values it was built with.
 */
package app.callbacks

import android.content.Context
import android.util.Pair
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.effect.SingleInputVideoGraph
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.VideoSampleExporter
import app.concurrent.SemaphoreExecutor
import safety.CrashGuard
import app.fbevents.EventPayloadBuilder
import com.facebook.LoggingBehavior as LogCategory
import app.tasks.TaskRegistry
import com.facebook.FacebookException
import org.json.JSONException
import org.json.JSONObject

class MixedRunnable(
    val kind: Int,
    val first: Any,
    val second: Any
): Runnable {
    override fun run() {
        when(kind) {
            0 -> {
                with(this.first as SingleInputVideoGraph.a) {
                    val c2 = this.`this$0`.listener as VideoSampleExporter.VideoGraphWrapper
                    // The processing exception becomes the cause of an ExportException with error
                    // code 5001, which goes to the wrapper's error consumer rather than being
                    // thrown.
                    val c =
                        ExportException(
                            "Video frame processing error",
                            second as VideoFrameProcessingException,
                            5001
                        )
                    c2.errorConsumer.accept(c)
                }
            }
            1 -> {
                val context = first as Context
                val applicationId = second as String
                val sdk = com.facebook.FacebookSdk
                // Nothing runs while CrashGuard reports the SDK as crashing; a Throwable that gets
                // past the inner catch, which only a non-Exception throwable can, goes to
                // CrashGuard.handleThrowable.
                if (!CrashGuard.isCrashing(sdk)) {
                    try {
                        try {
                            val identifiers = com.facebook.internal.AttributionIdentifiers.getAttributionIdentifiers(context)
                            val preferences = context.getSharedPreferences(
                                "com.facebook.sdk.attributionTracking",
                                0
                            )
                            // The last ping time is keyed by application id plus "ping", so an id
                            // of "123" reads "123ping"; the default 0 means no install has been
                            // recorded yet.
                            val pingKey = applicationId + "ping"
                            val lastPing = preferences.getLong(pingKey, 0L)
                            // A JSONException becomes a FacebookException, which the inner catch
                            // then swallows like any other Exception.
                            val payload: JSONObject = try {
                                EventPayloadBuilder.build(
                                    EventPayloadBuilder.ActivityType.MOBILE_INSTALL_EVENT,
                                    identifiers,
                                    com.facebook.appevents.AppEventsLogger.getAnonymousAppDeviceGUID(context),
                                    com.facebook.FacebookSdk.getLimitEventAndDataUsage(context),
                                    context
                                )
                            } catch (e: JSONException) {
                                throw FacebookException("An error occurred while publishing install.", e)
                            }
                            val installReferrer = FacebookInternals.installReferrer()
                            if (installReferrer != null) {
                                payload.put("install_referrer", installReferrer)
                            }
                            // For the id "123" the payload is posted to "123/activities".
                            val graphPath = String.format("%s/activities", applicationId)
                            // The request is built on every run, but executeAndWait runs only when
                            // lastPing is 0 because && short-circuits.
                            val request = com.facebook.GraphRequest.newPostRequest(null, graphPath, payload, null)
                            // the install is recorded only once, after a request without error
                            if (lastPing == 0L && request.executeAndWait().error == null) {
                                val editor = preferences.edit()
                                // The current time replaces the 0, so later runs skip sending the
                                // request.
                                editor.putLong(pingKey, System.currentTimeMillis())
                                editor.apply()
                                com.facebook.internal.Logger.log(
                                    LogCategory.APP_EVENTS,
                                    com.facebook.FacebookSdk::class.java.canonicalName,
                                    "MOBILE_APP_INSTALL has been logged"
                                )
                            }
                        } catch (e: Exception) {
                            // a failed install ping is ignored
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(sdk, e)
                    }
                }
            }
            2 -> {
                with(first as com.google.android.exoplayer2.drm.DrmSessionEventListener) {
                    // The pair must hold an Int and a `MediaSource.MediaPeriodId`, or the casts throw.
                    val pair = second as Pair<*, *>
                    // The listener's outer event listener receives the pair's values as the window
                    // index and media period id.
                    this.`this$0`.eventListener.onDrmKeysLoaded(
                        pair.first as Int,
                        pair.second as com.google.android.exoplayer2.source.MediaSource.MediaPeriodId
                    )
                }
            }
            3 -> {
                // The wrapped task runs on the calling thread, not on another executor.
                with(first as SemaphoreExecutor) {
                    try {
                        (second as Runnable).run()
                    } finally {
                        // The permit is released after the task finishes, whether or not it throws.
                        semaphore.release()
                    }
                }
            }
            else -> {
                first as TaskRegistry.Entry
                throw NullPointerException()
            }
        }
    }
}
