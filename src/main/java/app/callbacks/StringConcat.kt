package app.callbacks

/** String concatenation as compiled code does it: each part's string form, in order, without separators. */
object StringConcat {
    @JvmStatic
    fun join(vararg parts: Any?): String {
        val builder = StringBuilder()
        for (part in parts) builder.append(part)
        return builder.toString()
    }
}
