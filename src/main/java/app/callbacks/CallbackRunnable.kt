/*
 * Runs one of several deferred actions chosen by kind, and each branch casts target to the type it
 * expects, so a target of another type makes that cast throw ClassCastException. The branches
 * finish a multi-input video graph's output, start a refresh controller, stop time bar scrubbing,
 * tear down a held surface, rethrow an internal error, or set up an event uploader and drain its
 * queued events. Any kind without its own branch, including 1, hides a fast-scroll bar. The
 * branches share no state with each other and each works only on its own target.
 */
package app.callbacks

import android.content.pm.PackageManager
import androidx.media3.effect.MultipleInputVideoGraph
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.VideoSampleExporter
import app.dispatch.TaskRunnable
import app.perf.appstate.AppStateTracker
import app.perf.config.LogSourceFlag
import app.perf.config.PerfConfig
import app.perf.proto.AndroidAppInfoMessage
import app.perf.proto.AppInfoMessage
import app.perf.transport.EventUploader
import app.perf.transport.LogTransport
import app.perf.transport.UploadThrottle
import app.perf.util.EventRate
import app.surface.SurfaceHolderView
import app.ui.listeners.RefreshController
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class CallbackRunnable(
        val target: Any,
        val kind: Int
): Runnable {
    override fun run() {
        when(kind) {
            0 -> {
                val effect = (target as MultipleInputVideoGraph.a).`this$0`
                val transformerListener = effect.listener as VideoSampleExporter.VideoGraphWrapper
                // The last rendered presentation time is copied to the exporter before end of
                // input is signalled, so the final frame time is already set when the encoder sees
                // the end of stream.
                transformerListener.`this$0`.finalFramePresentationTimeUs = effect.lastRenderedPresentationTimeUs
                try {
                    transformerListener.`this$0`.encoderWrapper.signalEndOfInputStream()
                } catch (e: ExportException) {
                    // An ExportException from signalling is handed to the error consumer instead
                    // of escaping run().
                    transformerListener.errorConsumer.accept(e)
                }
            }
            2 -> {
                val controller = target as RefreshController
                // The running flag is set before refresh, so posting this runnable again while it
                // runs does nothing; ViewActionRunnable kind 1 refreshes only when the flag is
                // already set.
                if (!controller.running) {
                    controller.running = true
                    RefreshController.refresh(controller)
                }
            }
            // Ends scrubbing on the time bar with the argument false.
            3 -> {
                (target as com.google.android.exoplayer2.ui.DefaultTimeBar).stopScrubbing(false)
            }
            4 -> {
                with(target as SurfaceHolderView) {
                    val surface = this.surface
                    // Listeners hear onSurfaceDestroyed only when a surface exists, and before it
                    // is released.
                    surface?.let {
                        for(listener in this.listeners) {
                            listener.onSurfaceDestroyed()
                        }
                    }
                    surfaceTexture?.release()
                    surface?.release()
                    // Both fields are cleared after release, so running this branch again finds
                    // null and releases nothing a second time.
                    this.surfaceTexture = null
                    this.surface = null
                }
            }
            5 -> {
                val cause = target as Throwable

                // This branch never returns: an OutOfMemoryError is rethrown as a new
                // OutOfMemoryError with a fixed message and the original as its cause, and any
                // other Throwable is wrapped in a RuntimeException.
                if (cause is OutOfMemoryError) {
                    val e: Throwable =
                        OutOfMemoryError("Firestore (25.1.1) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.")
                    e.initCause(cause)
                    throw e
                } else {
                    throw RuntimeException("Internal error in Cloud Firestore (25.1.1).", cause)
                }
            }
            6 -> {

                with(target as EventUploader) {

                    val firebaseApp = this.app
                    // ensureNotDeleted is called before the app's context is read, and again
                    // before the application id is read.
                    firebaseApp.ensureNotDeleted()
                    this.appContext = firebaseApp.appContext
                    this.packageName = this.appContext.packageName
                    this.config = PerfConfig.getInstance()

                    // The throttle gets the app context and an EventRate built from 100L, 1L and
                    // TimeUnit.MINUTES.
                    this.throttle = UploadThrottle(
                        this.appContext,
                        EventRate(
                            100L,
                            1L,
                            TimeUnit.MINUTES
                        )
                    )

                    this.appStateTracker = AppStateTracker.getInstance()
                    val provider = this.transportFactoryProvider
                    val config = this.config

                    // The shared LogSourceFlag is created lazily under a lock on its class, so
                    // this block creates at most one instance even when several threads run it at
                    // once.
                    val flag = synchronized(LogSourceFlag::class.java) {
                        if (LogSourceFlag.instance == null) {
                            LogSourceFlag.instance = LogSourceFlag()
                        }
                        LogSourceFlag.instance
                    }

                    // A remote log source wins and is cached; otherwise the cached one or the default is used
                    val logSourceId = config.remoteConfigManager.getRemoteConfigValueOrDefault("fpr_log_source", -1L)
                    val logSourceNames = LogSourceFlag.logSourceNames
                    // For example, when fpr_log_source is missing the default -1 is looked up; if
                    // no name maps to -1, the cached name is used, and "FIREPERF" when nothing is
                    // cached.
                    var logSource: String? =
                        if (logSourceNames.containsKey(logSourceId)) logSourceNames[logSourceId] else null
                    if (logSource != null) {
                        config.deviceCache.setValue("com.google.firebase.perf.LogSourceName", logSource)
                    } else {
                        val cached = config.getCachedString(flag)
                        logSource = if (cached.isAvailable()) cached.get() else "FIREPERF"
                    }
                    this.transport = LogTransport(provider, logSource)

                    val tracker = this.appStateTracker
                    // The weak reference points to EventUploader.sharedInstance, not necessarily
                    // to this object, and is added under the lock of the callbacks list, so the
                    // tracker does not keep the uploader from being collected.
                    val reference = WeakReference(EventUploader.sharedInstance)
                    synchronized(tracker.stateCallbacks) {
                        tracker.stateCallbacks.add(reference)
                    }

                    val appInfoBuilder = AppInfoMessage.newBuilder()
                    this.appInfoBuilder = appInfoBuilder
                    val currentApp = this.app
                    currentApp.ensureNotDeleted()
                    val appId = currentApp.options.applicationId
                    // copyOnWrite is called before each setter on a builder's instance, here and
                    // for the Android info builder below.
                    appInfoBuilder.copyOnWrite()
                    AppInfoMessage.setAppId(appInfoBuilder.instance, appId)

                    val androidInfoBuilder = AndroidAppInfoMessage.newBuilder()
                    val packageName = this.packageName
                    androidInfoBuilder.copyOnWrite()
                    AndroidAppInfoMessage.setPackageName(androidInfoBuilder.instance as AndroidAppInfoMessage, packageName)
                    androidInfoBuilder.copyOnWrite()
                    AndroidAppInfoMessage.setSdkVersion(androidInfoBuilder.instance as AndroidAppInfoMessage)

                    val context = this.appContext
                    var versionName = ""
                    try {
                        // A missing package or a null versionName leaves versionName as the empty
                        // string.
                        val name = context.packageManager.getPackageInfo(
                            context.packageName,
                            0
                        ).versionName
                        if (name != null) {
                            versionName = name
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        // the version name stays empty
                    }

                    androidInfoBuilder.copyOnWrite()
                    AndroidAppInfoMessage.setVersionName(androidInfoBuilder.instance as AndroidAppInfoMessage, versionName)
                    appInfoBuilder.copyOnWrite()
                    // The Android info is built only after its package name, SDK version and
                    // version name are set, and is then stored in the app info builder.
                    AppInfoMessage.setAndroidAppInfo(appInfoBuilder.instance, androidInfoBuilder.build() as AndroidAppInfoMessage)

                    // initialized is set only after the transport, throttle, state callback and
                    // app info are all in place.
                    this.initialized.set(true)

                    // The queue is drained until empty: each polled event is handed to the
                    // executor wrapped as TaskRunnable kind 1 with this uploader, while a null
                    // poll is skipped and the loop checks again.
                    while (true) {
                        val queue = this.pendingEvents
                        if (queue.isEmpty())
                            return
                        val event = queue.poll()
                        if (event != null) {
                            this.executor.execute(TaskRunnable(1, this, event))
                        }
                    }
                }
            }
            else -> {
                (target as com.l4digital.fastscroll.FastScroller).hideScrollbar()
            }
        }
    }
}
