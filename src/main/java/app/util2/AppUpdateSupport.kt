package app.util2

import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.playcore.PlayLogger
import app.playcore.ServiceConnector
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions

/** How an update flow is to run (immediate or flexible, asset-pack deletion allowed or not). */
typealias UpdateOptions = AppUpdateOptions

/** The app's in-app update manager: asks the Play Store about an update and starts its flow. */
interface AppUpdateManager {
    /** The update state of this app as the Play Store reports it. */
    fun requestUpdateInfo2(): Task<VersionInfo>

    /** Starts the update flow of [updateInfo] through [activityResultLauncher]; false when it cannot. */
    fun startUpdateFlow(
        updateInfo: VersionInfo?,
        activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>?,
        config: UpdateOptions?
    ): Boolean
}

/**
 * One answer of the Play Store about this app's update ([info]); [updateInProgress] is set once a
 * flow was started from it, so one answer starts at most one flow.
 */
class VersionInfo(val info: AppUpdateInfo) {
    @Volatile
    var updateInProgress = false

    /**
     * The intent that starts the flow [options] ask for, or null when that flow is not allowed.
     * The update info keeps its intents to itself, so its own lookup is called by its shape.
     */
    fun getPendingIntent(options: UpdateOptions?): PendingIntent? {
        if (options == null || !info.isUpdateTypeAllowed(options)) return null
        val lookup = AppUpdateInfo::class.java.declaredMethods.firstOrNull {
            it.returnType == PendingIntent::class.java &&
                it.parameterTypes.contentEquals(arrayOf<Class<*>>(AppUpdateOptions::class.java))
        } ?: return null
        lookup.isAccessible = true
        return lookup.invoke(info, options) as PendingIntent?
    }
}

/**
 * The connection to the Play Store's update service: [connector] is null when the Play Store is
 * not installed (requests then fail at once).
 */
class PlayUpdateManager(val context: Context) {
    val connector: ServiceConnector? =
        if (isPlayStoreInstalled(context)) ServiceConnector("AppUpdateService") else null

    companion object {
        @JvmField
        val logger = PlayLogger("AppUpdateService")

        private fun isPlayStoreInstalled(context: Context): Boolean = try {
            context.packageManager.getPackageInfo("com.android.vending", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}

/**
 * Asks the Play Store for the update state of [packageName] and completes [resultSource] with it
 * (or [errorSource] with the failure).
 */
class UpdateInfoRequest(
    val updateManager: PlayUpdateManager,
    val errorSource: TaskCompletionSource<*>,
    val packageName: String,
    val resultSource: TaskCompletionSource<VersionInfo>
) : Runnable {
    override fun run() {
        AppUpdateManagerFactory.create(updateManager.context).appUpdateInfo
            .addOnSuccessListener { info ->
                PlayUpdateManager.logger.log("onRequestInfo(%s)", packageName)
                resultSource.trySetResult(VersionInfo(info))
            }
            .addOnFailureListener { e ->
                errorSource.trySetException(e)
                if (errorSource !== resultSource) resultSource.trySetException(e)
            }
    }
}
