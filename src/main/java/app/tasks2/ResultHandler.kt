/*
 * Adapts one object to several single-method callbacks from Media3, the Facebook SDK and Play
 * services tasks, and nothing is shared between them except the immutable `kind`. When a feature
 * check completes, `kind` 3 fetches cloudbridge settings through an asynchronous Graph request,
 * and any other kind switches codeless tracking on or off. The ID3 predicate and the encoder
 * selector are pure functions of their arguments. The task continuation and the failure listener
 * do no work.
 */
package app.tasks2

import com.google.common.collect.Iterables
import androidx.media3.transformer.EncoderSelector
import androidx.media3.transformer.EncoderUtil

import com.facebook.LoggingBehavior

import android.media.MediaCodecInfo

import com.facebook.HttpMethod

import com.facebook.internal.Logger
import com.facebook.internal.FeatureManager
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

import com.google.common.collect.ImmutableList
import com.google.common.collect.UnmodifiableIterator
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

import org.json.JSONException

/**
 * One class implements several single-method interfaces; `kind` only matters in `g`, where 3 sends
 * a settings request and every other value sets or clears the `CodelessManager.isCodelessEnabled` flag.
 */
class ResultHandler(val kind : Int) : androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate, EncoderSelector, FeatureManager.Callback, Continuation<Any?, Int>,
    OnFailureListener {
    override fun onCompleted(enabled: Boolean) {
        when (kind) {
            // With `kind` 3 and `enabled` false nothing happens: no request is sent and the
            // codeless flag is left unchanged.
            3 -> if (enabled) {
                val tag = com.facebook.appevents.cloudbridge.AppEventsCAPIManager.TAG
                try {
                    // The request has no access token or parameters and uses the path
                    // "<application id>/cloudbridge_settings". Its callback runs only when the
                    // asynchronous response arrives, and it hands the whole response to
                    // `getCAPIGSettingsFromGraphResponse`.
                    val request = com.facebook.GraphRequest(
                        null,
                        com.facebook.FacebookSdk.getApplicationId().plus("/cloudbridge_settings"), null, HttpMethod.GET, com.facebook.GraphRequest.Callback { com.facebook.appevents.cloudbridge.AppEventsCAPIManager.getCAPIGSettingsFromGraphResponse(it) }
                    )
                    // The request is logged before it is executed, and `tag` must be a String or
                    // the cast throws.
                    Logger.log(LoggingBehavior.APP_EVENTS, tag as String, " \n\nCreating Graph Request: \n=============\n%s\n\n ", request)
                    request.executeAsync()
                } catch (e: JSONException) {
                    // Only `JSONException` is caught here and logged with its stack trace; any
                    // other exception from building or sending the request propagates to the
                    // caller.
                    Logger.log(
                        LoggingBehavior.APP_EVENTS, tag as String,
                        " \n\nGraph Request Exception: \n=============\n%s\n\n ",
                        e.stackTraceToString()
                    )
                }
            }

            else -> {
                if (enabled) {
                    // The flag is written only when `CrashShieldHandler.isObjectCrashing` returns false; a Throwable from the
                    // write goes to `CrashShieldHandler.handleThrowable` instead of propagating.
                    if (!CrashShieldHandler.isObjectCrashing(com.facebook.appevents.codeless.CodelessManager::class.java)) {
                        try {
                            com.facebook.appevents.codeless.CodelessManager.enable()
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleThrowable(e, com.facebook.appevents.codeless.CodelessManager::class.java)
                        }
                    }
                } else {
                    // The same crash-shield guard wraps the disable path, so a class already
                    // marked as crashing is neither enabled nor disabled.
                    if (!CrashShieldHandler.isObjectCrashing(com.facebook.appevents.codeless.CodelessManager::class.java)) {
                        try {
                            com.facebook.appevents.codeless.CodelessManager.disable()
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleThrowable(e, com.facebook.appevents.codeless.CodelessManager::class.java)
                        }
                    }
                }
            }
        }

    }

    /**
     * Failures are ignored: nothing is logged and nothing is retried.
     */
    override fun onFailure(e: Exception) {

    }

    /**
     * The task's result and state are never read, and the continuation always yields -1.
     */
    override fun then(task: Task<Any?>): Int {
        return -1
    }

    // Accepts the "COMM" and "MLLT" frames; for version 2 the last character is not checked.
    override fun evaluate(
        version : Int,
        id0 : Int,
        id1 : Int,
        id2 : Int,
        id3 : Int
    ) : Boolean {
        // `&&` binds tighter than `||`, so each four-character test is grouped on its own. For
        // example, "COMX" passes with version 2 but fails with version 3, while "MLLT" passes with
        // any version.
        return id0 == 'C'.code && id1 == 'O'.code && id2 == 'M'.code &&
                (id3 == 'M'.code || version == 2)
                || id0 == 'M'.code && id1 == 'L'.code && id2 == 'L'.code &&
                (id3 == 'T'.code || version == 2)
    }

    // Returns the codecs accepted by the filter, or all codecs when none is accepted.
    @Suppress("UNCHECKED_CAST")
    override fun selectEncoderInfos(mimeType : String) : ImmutableList<MediaCodecInfo> {
        val allCodecs : ImmutableList<MediaCodecInfo> = EncoderUtil.getSupportedEncoders(mimeType)
        // `Iterables.filter` returns a lazy view, so the hardware check runs while the list is
        // copied below, not at this line.
        val filtered = Iterables.filter(allCodecs) { EncoderUtil.isHardwareAccelerated(it, mimeType) }
        val goodCodecs : ImmutableList<MediaCodecInfo>
        // A filtered view is not normally a `Collection`, so the usual path is the manual copy in
        // the else branch.
        if ((filtered as Any) is Collection<*>) {
            goodCodecs = ImmutableList.copyOf(filtered as Collection<MediaCodecInfo>)
        } else {
            val iterator = filtered.iterator() as UnmodifiableIterator<MediaCodecInfo>
            // The copy has three cases: zero matches give the empty list, one match gives a
            // singleton, and two or more are gathered with a builder in encoder order.
            if (!iterator.hasNext()) {
                goodCodecs = ImmutableList.of<MediaCodecInfo>()
            } else {
                val first = iterator.next()
                if (!iterator.hasNext()) {
                    goodCodecs = ImmutableList.of(first)
                } else {
                    val builder = ImmutableList.Builder<MediaCodecInfo>()
                    builder.add(first)
                    while (iterator.hasNext()) {
                        builder.add(iterator.next())
                    }
                    goodCodecs = builder.build()
                }
            }
        }
        // For example, with three supported encoders and none hardware-accelerated, all three are
        // returned. If exactly one is accelerated, only that one is returned.
        return if (goodCodecs.isEmpty()) allCodecs else goodCodecs
    }


}
