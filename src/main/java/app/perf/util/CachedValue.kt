package app.perf.util

/** A value that may be absent (a setting not cached yet): [get] throws when it is. */
class CachedValue<T> private constructor(private val value: T?) {
    fun isAvailable(): Boolean = value != null

    fun get(): T = value ?: throw NoSuchElementException("No value present")

    companion object {
        @JvmStatic
        fun <T> of(value: T?): CachedValue<T> = CachedValue(value)

        @JvmStatic
        fun <T> absent(): CachedValue<T> = CachedValue(null)
    }
}
