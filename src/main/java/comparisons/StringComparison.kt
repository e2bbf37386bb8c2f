package comparisons

/** Compares names for the contact lists: by their characters, a missing one before any other. */
object StringComparison {
    @JvmStatic
    fun compare(a: String?, b: String?): Int = when {
        a == null && b == null -> 0
        a == null -> -1
        b == null -> 1
        else -> a.compareTo(b)
    }
}
