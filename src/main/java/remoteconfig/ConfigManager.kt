package remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Remote settings in two stores: [fetchedConfigs] holds what the last fetch brought, and
 * [activatedConfigs] what the app reads. Activating copies the fetched values over (on
 * [executor]) when they differ.
 */
class ConfigManager(val executor: Executor = Executors.newSingleThreadExecutor()) {

    /** One store of settings, read as a task. */
    class ConfigStore {
        @Volatile
        private var values: Map<String, String>? = null

        fun get(): Task<Map<String, String>?> = Tasks.forResult(values)

        fun put(newValues: Map<String, String>) {
            values = HashMap(newValues)
        }
    }

    val fetchedConfigs = ConfigStore()
    val activatedConfigs = ConfigStore()

    /** The activated value of [key], or null. */
    fun getValue(key: String): String? =
        if (activatedConfigs.get().isSuccessful) activatedConfigs.get().result?.get(key) else null
}
