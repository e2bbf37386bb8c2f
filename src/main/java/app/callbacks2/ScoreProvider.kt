package app.callbacks2

/** Scores a decoder for a format: higher is better, 0 means unusable. */
fun interface ScoreProvider<T> {
    fun getScore(obj: T): Int
}
