package app.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** The owner's lifecycle coroutine scope: cancelled when the owner is destroyed. */
fun LifecycleOwner.scopeOf(): CoroutineScope = lifecycleScope
