package strings

/** Blank checks of the text joiners (a line of only whitespace counts as blank). */
object StringJoinUtils {
    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()
}
