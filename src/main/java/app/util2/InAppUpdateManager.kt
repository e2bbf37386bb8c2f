/*
 * Implements AppUpdateManager on PlayUpdateManager: requestUpdateInfo2 fetches update info
 * asynchronously through the service connector, and startUpdateFlow launches the pending intent
 * taken from that info via an activity result launcher.
 */
package app.util2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.playcore.PlayLogger
import app.playcore.ServiceTaskRunnable
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.install.InstallException

class InAppUpdateManager(
    val updateManager: PlayUpdateManager,
    val context: Context
) : AppUpdateManager {
    init {
        Handler(Looper.getMainLooper())
    }

    override fun requestUpdateInfo2(): Task<VersionInfo> {
        val packageName = context.packageName
        val logger = PlayUpdateManager.logger
        val connector = updateManager.connector
        val task: Task<VersionInfo>
        // Without a connector nothing throws: the error is logged if PlayCore logging allows
        // ERROR, and an already failed task carrying InstallException(-9) is returned.
        if (connector == null) {
            val args = arrayOf<Any>(-9)
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PlayLogger.format(logger.prefix, "onError(%d)", args))
            }
            task = Tasks.forException(InstallException(-9))
        } else {
            logger.log("requestUpdateInfo(%s)", packageName)
            // One TaskCompletionSource is shared by the request and the runnable; the returned
            // task completes when the work posted to the connector's handler sets a result on it.
            val source = TaskCompletionSource<VersionInfo>()
            val request = UpdateInfoRequest(updateManager, source, packageName, source)
            val runnable = ServiceTaskRunnable(connector, source, source, request)
            connector.handler().post(runnable)
            task = source.task
        }
        return task
    }

    override fun startUpdateFlow(
        updateInfo: VersionInfo?,
        activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>?,
        config: UpdateOptions?
    ): Boolean {
        updateInfo?.let {
            activityResultLauncher?.let {
                val pendingIntent = updateInfo.getPendingIntent(config)
                // updateInProgress is set before launching, so a second call with the same
                // VersionInfo returns false; a null argument or missing pending intent also
                // returns false.
                if (pendingIntent != null && !updateInfo.updateInProgress) {
                    updateInfo.updateInProgress = true
                    activityResultLauncher.launch(
                        IntentSenderRequest.Builder(pendingIntent.intentSender)
                            .build()
                    )
                    return true
                }
            }
        }
        return false
    }
}
