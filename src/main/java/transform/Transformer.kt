package transform

/** AndroidX's one-argument mapping function (the shape WorkManager's info mapper implements). */
typealias Transformer = androidx.arch.core.util.Function<Any?, Any?>
