package app.sources

/** A source of a current value, handed to callbacks on their turn. */
interface ValueSource {
    /** The value as it is now (null when none is set). */
    fun current(): Any?

    /** Receives a value of a [ValueSource]. */
    fun interface Callback {
        fun onValue(value: Any?)
    }
}
