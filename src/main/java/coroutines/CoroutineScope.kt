package coroutines

/** kotlinx.coroutines' scope, under the name some callers import it by. */
typealias CoroutineScope = kotlinx.coroutines.CoroutineScope
