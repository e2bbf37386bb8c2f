package app.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** The coroutine scopes tied to a screen's lifecycle. */
object LifecycleScopes {

    /** [owner]'s lifecycle scope: its coroutines are cancelled when the owner is destroyed. */
    @JvmStatic
    fun scopeOf(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
}
