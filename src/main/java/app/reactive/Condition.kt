package app.reactive

/** A test on one item (a filter of a stream). */
fun interface Condition<T> {
    fun test(item: T): Boolean
}
