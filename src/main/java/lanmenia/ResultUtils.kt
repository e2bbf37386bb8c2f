package lanmenia

/**
 * Failures kept as a [Result] instead of being thrown (the form the copied Kotlin code calls):
 * a caught exception becomes a failed Result that the caller may drop.
 */
object ResultUtils {
    @JvmStatic
    fun failure(e: Throwable): Result<Unit> = Result.failure(e)

    /** A caught exception as a failed result (nothing is rethrown). */
    @JvmStatic
    fun logException(e: Throwable): Result<Unit> = Result.failure(e)
}
