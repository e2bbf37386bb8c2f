package app.components

import app.inject.Provider

/**
 * A set of values filled from providers on first use (as Firebase's component LazySet): until
 * [get] is first called, added providers are only queued in [providers]; from then on [values]
 * holds the resolved values and a new provider is resolved as it comes. Callers change both
 * under this object's lock.
 */
class LazyValueSet(providers: Collection<Provider> = emptyList()) {
    var values: MutableSet<Any?>? = null

    val providers: MutableSet<Provider> = LinkedHashSet(providers)

    /** A copy of the resolved values; the first call resolves every queued provider. */
    @Synchronized
    fun get(): Set<Any?> {
        val resolved = values ?: LinkedHashSet<Any?>().also { set ->
            for (provider in providers) set.add(provider.get())
            providers.clear()
            values = set
        }
        return LinkedHashSet(resolved)
    }
}
