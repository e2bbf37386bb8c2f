package safety

import com.facebook.internal.instrument.crashshield.CrashShieldHandler

/**
 * The Facebook SDK's crash shield under the names the app's callbacks use: work of an SDK part
 * ([owner], usually its class) is skipped once the shield marks that part as crashing, and a
 * throwable from it goes to the shield instead of the caller.
 */
object CrashGuard {

    @JvmStatic
    fun isCrashing(owner: Any): Boolean = CrashShieldHandler.isObjectCrashing(owner)

    @JvmStatic
    fun isDisabled(owner: Any): Boolean = isCrashing(owner)

    @JvmStatic
    fun handleThrowable(owner: Any, e: Throwable) = CrashShieldHandler.handleThrowable(e, owner)

    @JvmStatic
    fun handle(owner: Any, e: Throwable) = handleThrowable(owner, e)
}
