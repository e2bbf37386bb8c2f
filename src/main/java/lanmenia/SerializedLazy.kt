package lanmenia

import java.io.Serializable

/**
 * Marks a lazy value that has not been computed yet ([UnsafeLazyImpl] compares its value slot with it).
 */
internal object UNINITIALIZED_VALUE

/**
 * An already computed lazy value: what [UnsafeLazyImpl] writes in its place when serialized, so the
 * initializer (and whatever it captured) is never serialized.
 */
class SerializedLazy<out T>(override val value: T) : Lazy<T>, Serializable {
    override fun isInitialized(): Boolean = true

    override fun toString(): String = value.toString()
}
