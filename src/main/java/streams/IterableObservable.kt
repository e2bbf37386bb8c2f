package streams

/**
 * A source that emits each item of [source] in order to every subscriber, then completes (the
 * shape of RxJava's Observable.fromIterable).
 */
class IterableObservable(val source: Iterable<*>) {

    /** Sends every item to [onNext] in iteration order, then calls [onComplete]; an error stops it and goes to [onError]. */
    fun subscribe(onNext: (Any?) -> Unit, onError: (Throwable) -> Unit = { throw it }, onComplete: () -> Unit = {}) {
        try {
            for (item in source) onNext(item)
        } catch (e: Throwable) {
            onError(e)
            return
        }
        onComplete()
    }
}
