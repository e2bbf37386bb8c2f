package app.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.internal.ConfigContainer
import org.json.JSONArray
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The remote config values as activated on this device: [activatedConfigs] keeps them (cached in
 * memory, stored in a file); activating new values (CallbackAdapter.then) clears both, tells the
 * A/B [experimentManager] about the running experiments and publishes the rollouts to subscribers.
 */
class RemoteConfigClient(
    context: Context,
    val experimentManager: ExperimentManager? = null,
    val rolloutsPublisher: RolloutsPublisher = RolloutsPublisher(),
) {
    /** Stored activated values: the file [fileName] in the app's files. */
    class Storage(val context: Context, val fileName: String)

    /** The activated values: the cached load and where they are stored. */
    class ConfigCache(val storage: Storage) {
        var cachedTask: Task<ConfigContainer?>? = null
    }

    /** Takes the running A/B experiments (one map of fields per experiment). */
    fun interface ExperimentManager {
        fun update(experiments: List<Map<String, String>>)
    }

    /** The rollouts that apply to this device. */
    class RolloutsState(val rollouts: JSONArray)

    fun interface RolloutsSubscriber {
        fun onRolloutsStateChanged(state: RolloutsState)
    }

    /** Builds a rollouts state from a set of values. */
    fun interface RolloutsStateFactory {
        fun create(container: ConfigContainer): RolloutsState
    }

    /** Tells every subscriber of the rollouts state, each on [executor]. */
    class RolloutsPublisher(
        val stateFactory: RolloutsStateFactory = RolloutsStateFactory { c ->
            try {
                RolloutsState(c.rolloutMetadata)
            } catch (e: Exception) {
                throw FirebaseRemoteConfigException("Exception parsing rollouts metadata to create RolloutsState.", e)
            }
        },
        val executor: Executor = Executors.newSingleThreadExecutor(),
    ) {
        val subscribers: MutableSet<RolloutsSubscriber> = java.util.Collections.synchronizedSet(LinkedHashSet())
    }

    val activatedConfigs = ConfigCache(Storage(context.applicationContext ?: context, "frc_activate.json"))

    companion object {
        /** The experiments of [abtExperiments], each as a map of its string fields. */
        @JvmStatic
        fun parseExperiments(abtExperiments: JSONArray): List<Map<String, String>> {
            val list = ArrayList<Map<String, String>>()
            for (i in 0 until abtExperiments.length()) {
                val json = abtExperiments.getJSONObject(i)
                val map = HashMap<String, String>()
                val keys = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    map[key] = json.getString(key)
                }
                list.add(map)
            }
            return list
        }
    }
}
