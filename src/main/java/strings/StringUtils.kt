package strings

/** The string helpers of the app's compiled Kotlin: concatenation and null-safe equality. */
object StringUtils {

    /** [first] followed by [second]; a null part is written as "null", as Kotlin's `+` does. */
    @JvmStatic
    fun concat(first: String?, second: Any?): String = first + second

    /** The same as [concat]. */
    @JvmStatic
    fun join(first: String?, second: Any?): String = first + second

    /** Whether both are null or equal. */
    @JvmStatic
    fun isSameText(first: Any?, second: Any?): Boolean = first == second
}
