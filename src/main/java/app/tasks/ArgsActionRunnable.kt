/*
 * Dispatches a two-argument action selected by kind. The target and argument are cast to the types
 * that branch needs, then one is handed to the other, forwarding a DRM event, a source value, a
 * provider, an intent or a category name.
 */
package app.tasks

import android.content.Intent
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import app.components.LazyValueSet
import coroutines.CoroutineLauncher
import app.handlers.CatImageLoader as CategoryTask
import app.inject.Provider
import app.lifecycle.LifecycleScopes
import app.receivers.IntentHandler
import app.sources.ValueSource
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

class ArgsActionRunnable(private val kind: Int, private val target: Any, private val argument: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val dispatcher = target as DrmSessionEventListener.EventDispatcher
                (argument as DrmSessionEventListener).onDrmKeysRestored(dispatcher.windowIndex, dispatcher.mediaPeriodId)
            }
            1 -> {
                val source = target as ValueSource
                (argument as ValueSource.Callback).onValue(source.current())
            }
            2 -> {
                val holder = target as LazyValueSet
                val pool = argument as Provider
                // Locking on holder makes the null check and the add one step. While values is
                // null, the provider is queued in providers. Once values exists, the provider is
                // resolved at once with get() and its result is stored.
                synchronized(holder) {
                    if (holder.values == null) {
                        holder.providers.add(pool)
                    } else {
                        holder.values!!.add(pool.get())
                    }
                }
            }
            3 -> (target as IntentHandler).handle((argument as Intent))
            else -> {
                val activity = target as ContactDetailActivity
                val catName = argument as String
                // Launches CategoryTask with catName in the activity's lifecycle scope, so its
                // lifetime follows that scope.
                CoroutineLauncher.launch(LifecycleScopes.scopeOf(activity), null, null, CategoryTask(catName, activity, null), 3)
            }
        }
    }
}
