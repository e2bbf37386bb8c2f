package components

/** Builds one component's instance from the instances in [container]. */
fun interface InstanceFactory {
    fun create(container: InstanceContainer): Any?
}
