package app.collections.maps

/**
 * A map kept in two parallel arrays: the key at slot i goes with [values] slot i, in insertion
 * order. [build] makes it read-only; every change checks [checkIsMutable] first.
 */
class MapBuilder<K, V>(initialCapacity: Int = 8) {

    private var keys: Array<Any?> = arrayOfNulls(initialCapacity.coerceAtLeast(1))

    /** The values, slot for slot with the keys; null until the first put. */
    @Suppress("UNCHECKED_CAST")
    var values: Array<V?>? = null
        private set

    var size: Int = 0
        private set

    private var readOnly = false

    /** Marks the map read-only and returns it. */
    fun build(): MapBuilder<K, V> {
        readOnly = true
        return this
    }

    fun checkIsMutable() {
        if (readOnly) throw UnsupportedOperationException()
    }

    /** The slot of [key], or -1 when the map does not hold it. */
    fun index(key: K): Int {
        for (i in 0 until size) {
            if (keys[i] == key) return i
        }
        return -1
    }

    fun containsKey(key: K): Boolean = index(key) >= 0

    @Suppress("UNCHECKED_CAST")
    operator fun get(key: K): V? {
        val i = index(key)
        return if (i < 0) null else values!![i]
    }

    /** Whether the map holds [entry]'s key with a value equal to [entry]'s value. */
    fun containsEntry(entry: Map.Entry<K, V>): Boolean {
        val i = index(entry.key)
        return i >= 0 && values!![i] == entry.value
    }

    /** Sets [key] to [value]; returns the value it replaced, or null. */
    @Suppress("UNCHECKED_CAST")
    fun put(key: K, value: V): V? {
        checkIsMutable()
        val i = index(key)
        val vals = values ?: (arrayOfNulls<Any?>(keys.size) as Array<V?>).also { values = it }
        if (i >= 0) {
            val old = vals[i]
            vals[i] = value
            return old
        }
        if (size == keys.size) {
            val capacity = keys.size * 2
            keys = keys.copyOf(capacity)
            values = vals.copyOf(capacity)
        }
        keys[size] = key
        values!![size] = value
        size++
        return null
    }

    /** Removes the key at [index]; the later slots move down by one. */
    fun removeKeyAt(index: Int) {
        checkIsMutable()
        val vals = values!!
        System.arraycopy(keys, index + 1, keys, index, size - index - 1)
        System.arraycopy(vals, index + 1, vals, index, size - index - 1)
        size--
        keys[size] = null
        vals[size] = null
    }

    /** The map's entries, backed by it. */
    val entries: BackingMapEntries<K, V> get() = BackingMapEntries(this)

    @Suppress("UNCHECKED_CAST")
    internal fun keyAt(index: Int): K = keys[index] as K

    @Suppress("UNCHECKED_CAST")
    internal fun valueAt(index: Int): V = values!![index] as V

    internal fun setValueAt(index: Int, value: V): V {
        checkIsMutable()
        val vals = values!!
        @Suppress("UNCHECKED_CAST")
        val old = vals[index] as V
        vals[index] = value
        return old
    }
}
