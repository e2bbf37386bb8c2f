package app.util.supplier

/**
 * Supplies a value each time [get] is called (the Guava Supplier shape that [Suppliers] memoizes).
 */
fun interface Supplier<T> {
    fun get(): T?
}

/**
 * Stands in for a delegate that has already been called: [Suppliers.ThreadSafeMemoizer] swaps it in
 * once its value is cached, so asking it for a value is a bug.
 */
class UnsetSupplier : Supplier<Void> {
    override fun get(): Void? {
        throw IllegalStateException()
    }

    override fun toString(): String = "<supplier that returned ...>"
}
