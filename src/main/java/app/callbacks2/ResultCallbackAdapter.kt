/*
 * Adapter whose host is cast differently in each callback: a handler holder for bundles, a contact
 * setup dialog for an activity result, and a configuration fragment for preference clicks. For a
 * task continuation the host is a config manager, and the continuation waits on its fetched and
 * activated configs.
 */
package app.callbacks2

import android.app.Activity
import android.os.Bundle
import androidx.preference.Preference
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import app.playback.ContactSetupDialog
import eventbridge.HandlerHolder
import eventbus.BundleHandler
import misc.ActivationContinuation
import remoteconfig.ConfigManager

class ResultCallbackAdapter(val host: Any) :
    BundleConsumer, SuccessContinuation<Any?, Any?>, androidx.activity.result.ActivityResultCallback<Any?>, BundleHandler,
    Preference.OnPreferenceClickListener {

    override fun handle(bundle: Bundle) {
        val adapter = host as HandlerHolder
        val delegate = adapter.handler
        delegate.handle(bundle)
    }

    override fun onActivityResult(obj: Any?) {
        val dialog = host as ContactSetupDialog
        val result = obj as androidx.activity.result.ActivityResult
        // Only an OK result whose extras hold a Categories parcelable under the CATEGORY key
        // applies a selection. All other results are ignored without feedback.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val bundle = data?.extras
            if (bundle != null) {
                val category = bundle.getParcelable<Categories>("CATEGORY")
                if (category != null) {
                    dialog.applySelection(
                        "CB_CATEGORY",
                        category.category_name,
                        containsVideo = category.doesContainsVideo()
                    )
                }
            }
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        return ConfigurationFragment.onDisplayCallAsClicked(host as ConfigurationFragment, preference)
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(obj: Any?): Task<Any?> {
        val manager = host as ConfigManager
        val unusedVoid = obj as Void?

        val fetchedTask = manager.fetchedConfigs.get()
        val activatedTask = manager.activatedConfigs.get()
        // whenAllComplete finishes once both tasks are done, whether they succeeded or failed.
        // ActivationContinuation then receives both tasks to inspect on the manager's executor.
        val allCompleted = Tasks.whenAllComplete(
            fetchedTask,
            activatedTask
        )

        return allCompleted.continueWithTask(
            manager.executor,
            ActivationContinuation(manager, fetchedTask, activatedTask)
        ) as Task<Any?>
    }
}
