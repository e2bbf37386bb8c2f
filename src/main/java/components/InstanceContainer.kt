package components

/** Gives the instances a component is built from, by type. */
interface InstanceContainer {
    fun <T> get(type: Class<T>): T?
}
