/*
 * Gives a MapBuilder a live view of its entries. Size, iteration and removal work directly on the
 * builder's slots, and each entry reads and writes its value through its slot index. Removals go
 * through the builder, so they throw once the map has been built read-only.
 */
package app.collections.maps

/**
 * The entry set of a [MapBuilder]: it reads and removes through the map ([MapEntrySet] answers
 * contains and remove); entries cannot be added to it.
 */
class BackingMapEntries<K, V>(val builder: MapBuilder<K, V>) :
    MapEntrySet<MutableMap.MutableEntry<K, V>, K, V>() {

    override val size: Int get() = builder.size

    override fun isEmpty(): Boolean = builder.size == 0

    override fun add(element: MutableMap.MutableEntry<K, V>): Boolean = throw UnsupportedOperationException()

    override fun clear() {
        builder.checkIsMutable()
        // Removing from the last slot means no later slots have to shift. An empty read-only map
        // still throws, because checkIsMutable runs first.
        while (builder.size > 0) builder.removeKeyAt(builder.size - 1)
    }

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> =
        object : MutableIterator<MutableMap.MutableEntry<K, V>> {
            private var next = 0
            private var last = -1

            override fun hasNext(): Boolean = next < builder.size

            override fun next(): MutableMap.MutableEntry<K, V> {
                if (next >= builder.size) throw NoSuchElementException()
                // last keeps the slot just returned, so remove knows which one to drop.
                last = next++
                return Entry(last)
            }

            override fun remove() {
                check(last >= 0) { "next() must be called before remove()" }
                builder.removeKeyAt(last)
                // removeKeyAt shifts the later slots down by one, so the next unvisited entry now
                // sits at last. For example, removing slot 2 of 5 moves old slot 3 into slot 2,
                // and next goes back to 2. Setting last to -1 makes a second remove without next
                // fail the check.
                next = last
                last = -1
            }
        }

    private inner class Entry(private val index: Int) : MutableMap.MutableEntry<K, V> {
        /**
         * The key is read once when the entry is made; the value is read from the slot on each
         * access, so it reflects setValue.
         */
        override val key: K = builder.keyAt(index)
        override val value: V get() = builder.valueAt(index)
        override fun setValue(newValue: V): V = builder.setValueAt(index, newValue)

        override fun equals(other: Any?): Boolean =
            other is Map.Entry<*, *> && other.key == key && other.value == value

        /**
         * Key hash xor value hash, with null counted as 0, to match equals against any other
         * Map.Entry.
         */
        override fun hashCode(): Int = (key?.hashCode() ?: 0) xor (value?.hashCode() ?: 0)

        override fun toString(): String = "$key=$value"
    }
}
