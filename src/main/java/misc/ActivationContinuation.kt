package misc

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import remoteconfig.ConfigManager

/**
 * Runs once both stores of [manager] have been read: copies the fetched settings into the
 * activated store and answers true, or answers false when there is nothing new to activate (the
 * fetch failed or brought nothing, or the same values are active already).
 */
class ActivationContinuation(
    private val manager: ConfigManager,
    private val fetchedTask: Task<Map<String, String>?>,
    private val activatedTask: Task<Map<String, String>?>,
) : Continuation<List<Task<*>>, Task<Boolean>> {

    override fun then(task: Task<List<Task<*>>>): Task<Boolean> {
        if (!fetchedTask.isSuccessful) return Tasks.forResult(false)
        val fetched = fetchedTask.result ?: return Tasks.forResult(false)
        val activated = if (activatedTask.isSuccessful) activatedTask.result else null
        if (activated != null && activated == fetched) return Tasks.forResult(false)
        manager.activatedConfigs.put(fetched)
        return Tasks.forResult(true)
    }
}
