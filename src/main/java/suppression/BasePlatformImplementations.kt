package suppression

/**
 * The platform-neutral base of [SuppressedExceptionHandler] (Kotlin's own is internal to the
 * standard library): records [exception] as suppressed by [cause] through
 * Throwable.addSuppressed, looked up by name so a platform without it leaves [cause] as it is.
 */
open class BasePlatformImplementations {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val method = try {
            Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
        } catch (e: NoSuchMethodException) {
            null
        }
        method?.invoke(cause, exception)
    }
}
