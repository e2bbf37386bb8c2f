package functions

/**
 * Maps one value to another (the shape of RxJava's Function, with values that may be null).
 */
fun interface ValueMapper {
    fun apply(value: Any?): Any?
}
