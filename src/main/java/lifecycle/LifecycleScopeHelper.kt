package lifecycle

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope as ownerScope

/** The coroutine scope of a lifecycle owner (androidx lifecycleScope), cancelled when it is destroyed. */
object LifecycleScopeHelper {
    @JvmStatic
    fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.ownerScope

    @JvmStatic
    fun getScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.ownerScope

    @JvmStatic
    fun scopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.ownerScope
}
