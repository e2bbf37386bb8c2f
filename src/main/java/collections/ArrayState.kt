package collections

/**
 * The storage of an array-backed set: [hashes] sorted ascending, the element of slot i in
 * [values] slot i, and [size] slots in use.
 */
class ArrayState {
    @JvmField var hashes: IntArray = IntArray(0)
    @JvmField var values: Array<Any?> = arrayOfNulls(0)
    @JvmField var size: Int = 0
}
