/*
 * A function object whose type picks one of three actions: 0 fills a permission dialog builder, 1
 * reports restore progress, and any other value saves a call profile in the background. context,
 * target and the argument are cast to the types each branch expects, so a mismatched set throws
 * ClassCastException.
 */
package app.dialer.calls

import alerts.AlertDialogBuilder
import android.content.DialogInterface
import app.analytics.AppUtils
import app.utils.ActivityUtils
import app.dialog.ProfileSaveCoroutine
import biz.obretia.ctunesdialer.fragments.ContactsFragment
import com.zenvovo.phoneapp.background.RestoreProgressCoroutine
import com.zenvovo.phoneapp.background.RestoreWorker
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import coroutines.CoroutineLauncher
import coroutines.CoroutineScope
import coroutines.IoDispatcherHolder
import unnamed.AppCallbacks
import unnamed.DialogHelper
import unnamed.FunctionClickListener
import app.profiles.CallProfileBuilder
import lifecycle.LifecycleScopeHelper
import com.zenvovo.phoneapp.R

class DialogActionLambda(val type: Int, val context: Any, val target: Any) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (type) {
            // obj is the dialog builder. The positive button opens the app's settings page, where
            // the denied permission can be allowed.
            0 -> {
                val message = context as String
                val fragment = target as ContactsFragment
                val builder = obj as AlertDialogBuilder
                builder.setMessage(message)
                // The click handler calls requireContext only when the button is pressed, so it
                // throws if the fragment has been detached by then.
                builder.setPositiveButton(fragment.getString(R.string.settings), FunctionClickListener { ActivityUtils.openAppSettings(fragment.requireContext()) })
                val buttonLabel = fragment.getString(R.string.action_later)
                val labels = AppCallbacks.createHandler(buttonLabel, "getString(...)", 0)
                DialogHelper.bind(labels, builder, buttonLabel)
            }
            1 -> {
                val scope = context as CoroutineScope
                val worker = target as RestoreWorker
                val intValue = obj as Int
                // The progress coroutine is launched before the notification is updated, and runs
                // whether or not a notification builder exists.
                CoroutineLauncher.launch(scope, null, null, RestoreProgressCoroutine(worker, intValue, null), 3)
                val title = worker.context.getString(R.string.restore_notification_backing_up_your_data)
                val builder = worker.notificationBuilder
                // Without a builder the notification is not updated. The property is read again
                // before each use and each read is checked separately.
                if (builder != null) {
                    builder.setContentTitle(title)
                    val progressBuilder = worker.notificationBuilder
                    if (progressBuilder == null) {
                        throw UninitializedPropertyAccessException("notificationBuilder")
                    }
                    // The maximum of 100 means the value is treated as a percentage, and false
                    // keeps the bar determinate.
                    progressBuilder.setProgress(100, intValue, false)
                    val manager = AppUtils.getNotificationManager(worker.context)
                    val notifyBuilder = worker.notificationBuilder
                    if (notifyBuilder == null) {
                        throw UninitializedPropertyAccessException("notificationBuilder")
                    }
                    // Android replaces a notification posted again with the same id, so repeated
                    // calls update one entry instead of adding new ones.
                    manager.notify(986368, notifyBuilder.build())
                }
            }
            else -> {
                val activity = context as ManageProfileActivity
                val profile = target as CallProfileBuilder
                val di = obj as DialogInterface
                // The profile is saved on the IO dispatcher inside the activity's lifecycle scope,
                // so the save is tied to that activity's lifecycle.
                CoroutineLauncher.launch(LifecycleScopeHelper.getScope(activity), IoDispatcherHolder.IO, null, ProfileSaveCoroutine(profile, activity, null), 2)
            }
        }
    }
}
