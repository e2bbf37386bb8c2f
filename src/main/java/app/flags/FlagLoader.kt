package app.flags

/** Reads a flag's current value from its source (may throw IllegalStateException or SecurityException). */
fun interface FlagLoader<V> {
    fun load(): V
}
