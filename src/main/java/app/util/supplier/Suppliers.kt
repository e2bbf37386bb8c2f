/*
 * Caches a supplier's first result. `memoize` returns memoizing suppliers unchanged and otherwise
 * chooses a wrapper by whether the delegate is `Serializable`. Both wrappers use double-checked
 * locking: a volatile field is the lock-free fast path, and the delegate runs at most once under
 * the lock. `InstanceSupplier` is a constant supplier with value-based equality.
 */
package app.util.supplier

import java.io.IOException
import java.io.ObjectInputStream
import java.io.Serializable
import java.util.Arrays

object Suppliers {
    @JvmStatic
    fun <T> memoize(delegate : Supplier<T>) : Supplier<T> {
        // For example, a delegate that implements `Serializable` gets a `SerializableMemoizer`,
        // and a plain lambda gets a `ThreadSafeMemoizer`.
        return if (delegate !is ThreadSafeMemoizer<*>
            && delegate !is SerializableMemoizer<*>
        ) (if (delegate is Serializable) SerializableMemoizer<T>(
            delegate
        ) else ThreadSafeMemoizer<T>(
            delegate
        ))  else delegate // already memoized suppliers are returned as they are
    }

    /**
     * Calls the delegate at most once and caches its value; the cached value is not serialized.
     */
    class SerializableMemoizer<T>(val delegate : Supplier<T>) : Supplier<T>, Serializable {
        /**
         * `value` is written before this volatile flag is set, so a thread that reads true also
         * sees the cached value.
         */
        @Volatile
        @Transient
        var initialized = false

        @Transient
        var value : T? = null

        @Transient
        var lock : Any = Any()

        @Throws(IOException::class, ClassNotFoundException::class)
        private fun readObject(stream : ObjectInputStream) {
            // The constructor does not run on deserialization, so `initialized` comes back false.
            // The copy therefore calls its delegate again on first use.
            stream.defaultReadObject()
            // Transient fields are not restored by deserialization.
            lock = Any()
        }

        override fun get() : T? {
            if (!initialized) {
                synchronized(lock) {
                    // The second check under the lock stops two threads that both missed the fast
                    // path from calling the delegate twice.
                    if (!initialized) {
                        val _value = delegate.get()
                        value = _value
                        initialized = true
                        return _value
                    }
                }
            }
            // A null result is cached like any other value, and the delegate is not called again.
            return value
        }

        override fun toString() : String {
            return ("Suppliers.memoize(" + (if (initialized) "<supplier that returned $value>" else delegate) +
                    ")")
        }

        companion object {
            private const val serialVersionUID : Long = 0
        }
    }

    /**
     * Calls the delegate at most once; afterwards the delegate is replaced by [UNSET].
     */
    class ThreadSafeMemoizer<T>(delegate : Supplier<T>) : Supplier<T> {
        var value : T? = null

        val lock = Any()

        /**
         * The volatile delegate doubles as the fast-path flag: once it is `UNSET`, readers skip
         * the lock and return `value`.
         */
        @Volatile
        var delegate : Supplier<*> = delegate

        @Suppress("UNCHECKED_CAST")
        override fun get() : T? {
            val current = delegate
            if (current !== UNSET) {
                synchronized(lock) {
                    if (delegate !== UNSET) {
                        val _value = delegate.get() as T?
                        value = _value
                        // Setting the delegate to `UNSET` after storing `value` publishes the
                        // result, and the memoizer no longer refers to the original delegate.
                        delegate = UNSET
                        return _value
                    }
                }
            }
            return value
        }

        override fun toString() : String {
            val _delegate = delegate
            return ("Suppliers.memoize(" +
                    (if (_delegate === UNSET) "<supplier that returned $value>" else _delegate) +
                    ")")
        }

        companion object {
            // Marks that the delegate has already been called.
            @JvmField
            val UNSET = UnsetSupplier()
        }
    }

    /**
     * A serializable supplier that always supplies `instance`.
     */
    class InstanceSupplier<T>(val instance : T) : Supplier<T>, Serializable {

        override fun get() : T? {
            return this.instance
        }

        override fun equals(obj : Any?) : Boolean {
            if (obj is InstanceSupplier<*>) {
                // Equality compares instances with `==`, which handles null, so two suppliers of
                // null are equal.
                return instance == obj.instance
            }
            return false
        }

        override fun hashCode() : Int {
            // The hash matches `equals`; for example, a null instance hashes to 31 * 1 + 0 = 31.
            return Arrays.hashCode(arrayOf<Any?>(instance))
        }

        override fun toString() : String {
            return ("Suppliers.ofInstance($instance)")
        }

        companion object {
            private const val serialVersionUID : Long = 0
        }
    }
}
