package suppression

import suppression.BasePlatformImplementations as PlatformImplementations

/**
 * Adds suppressed exceptions through [Throwable.addSuppressed], falling back to the
 * [PlatformImplementations] implementation when the reported SDK version is below 19.
 */
open class SuppressedExceptionHandler : PlatformImplementations() {

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkInt = SdkVersion.sdkInt
        // An unknown version counts as 19 or above, so addSuppressed is used whenever SDK_INT
        // cannot be read.
        if (sdkInt != null && sdkInt < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    object SdkVersion {
        // Read reflectively; null when unavailable or not positive
        @JvmField
        val sdkInt: Int? = try {
            // SDK_INT is a static field, hence the null receiver.
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (t: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
