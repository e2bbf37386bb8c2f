package app.perf.appstate

import java.lang.ref.WeakReference

/**
 * Tracks whether the app is in the foreground and tells the registered callbacks (held weakly, so a
 * callback does not stay alive through the tracker) when that changes.
 */
class AppStateTracker private constructor() {

    /** Told of each change of the app's state. */
    fun interface StateCallback {
        fun onUpdateAppState(foreground: Boolean)
    }

    /** The registered callbacks; add and remove under the set's own lock. */
    val stateCallbacks: MutableSet<WeakReference<out StateCallback>> = HashSet()

    @Volatile
    var isForeground: Boolean = false
        private set

    /** Records the app's state and tells every callback still alive. */
    fun updateAppState(foreground: Boolean) {
        isForeground = foreground
        val alive = synchronized(stateCallbacks) {
            stateCallbacks.removeAll { it.get() == null }
            stateCallbacks.mapNotNull { it.get() }
        }
        alive.forEach { it.onUpdateAppState(foreground) }
    }

    companion object {
        private val shared by lazy { AppStateTracker() }

        @JvmStatic
        fun getInstance(): AppStateTracker = shared
    }
}
