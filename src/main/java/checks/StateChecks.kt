package checks

/** State checks of the generated fragment bases. */
object StateChecks {
    /** Throws [IllegalStateException] with [message] when [condition] does not hold. */
    @JvmStatic
    fun checkState(condition: Boolean, message: String) {
        dagger.hilt.internal.Preconditions.checkState(condition, message)
    }
}
