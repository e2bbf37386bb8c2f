package app.numeric

/** Small number helpers. */
object Numbers {
    /** [value] clamped to [min]..[max]. */
    @JvmStatic
    fun constrain(value: Long, min: Long, max: Long): Long = maxOf(min, minOf(value, max))

    @JvmStatic
    fun constrain(value: Int, min: Int, max: Int): Int = maxOf(min, minOf(value, max))
}
