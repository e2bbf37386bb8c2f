/*
 * Resolves a flag value, trying an explicit value first, then the default when there is no app
 * context. On the main thread it returns the cached value, or the default when nothing is cached,
 * and never loads. On a worker thread it first refreshes the cache of every registered holder,
 * then loads this flag directly. It falls back to the default when there is no loader or loading
 * throws.
 */
package app.flags

import threading.ThreadUtils

class FlagCache<V>(
    val key: String,
    val defaultValue: V,
    val loader: FlagLoader<V>?
) {
    val lock = Any()

    @Volatile
    var cachedValue: V? = null

    fun resolve(explicitValue: V?): V? {
        synchronized(lock) {}

        if (explicitValue != null) {
            return explicitValue
        }

        if (core.AppContextHolder.context == null) {
            return defaultValue
        }

        // LOCK is shared by all instances and guards reads and writes of every holder's
        // cachedValue.
        synchronized(LOCK) {
            if (ThreadUtils.isMainThread()) {
                return if (cachedValue == null) defaultValue else cachedValue
            }
        }

        try {
            for (holder in FlagRegistry.all) {
                if (ThreadUtils.isMainThread()) {
                    throw IllegalStateException("Refreshing flag cache must be done on a worker thread.")
                }

                val value = try {
                    if (holder.loader != null) holder.loader.load() else null
                } catch (e: IllegalStateException) {
                    // A failing loader stores null, so that holder reports its default on the main
                    // thread.
                    null
                }

                synchronized(LOCK) {
                    holder.cachedValue = value
                }
            }
        } catch (e: SecurityException) {
        }

        if (loader == null) {
            return defaultValue
        }

        return try {
            loader.load()
        } catch (e: SecurityException) {
            defaultValue
        } catch (e: IllegalStateException) {
            defaultValue
        }
    }

    companion object {
        val LOCK = Any()
    }
}
