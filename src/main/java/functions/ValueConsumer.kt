package functions

/**
 * A callback that takes one value and gives nothing back (the shape of RxJava's Consumer, with a
 * value that may be null).
 */
fun interface ValueConsumer {
    fun accept(it: Any?)
}
