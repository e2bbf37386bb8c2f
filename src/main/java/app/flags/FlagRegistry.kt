package app.flags

import java.util.concurrent.CopyOnWriteArrayList

/** Every flag made so far; [FlagCache.resolve] refreshes all their cached values off the main thread. */
object FlagRegistry {
    private val flags = CopyOnWriteArrayList<FlagCache<Any?>>()

    val all: List<FlagCache<Any?>> get() = flags

    /** Adds [flag] to the set refreshed together and returns it. */
    @Suppress("UNCHECKED_CAST")
    fun <V> register(flag: FlagCache<V>): FlagCache<V> {
        flags.add(flag as FlagCache<Any?>)
        return flag
    }
}
