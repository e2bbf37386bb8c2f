package app.collections.maps

abstract class MapEntrySet<
        E: Map.Entry<K, V>,
        K,
        V>
    : AbstractMutableSet<E>()
{

    // Entry lookups are delegated to the backing map of the concrete entry set
    override operator fun contains(element: E): Boolean =
        (this as BackingMapEntries<K, V>).builder.containsEntry(element)

    /**
     * Removes only if the key exists and its stored value equals the entry's value; otherwise the
     * map is unchanged.
     */
    override fun remove(element: E): Boolean {
        val builder = (this as BackingMapEntries<K, V>).builder
        builder.checkIsMutable()
        val index = builder.index(element.key)
        if (index < 0 || builder.values!![index] != element.value) return false
        builder.removeKeyAt(index)
        return true
    }
}
