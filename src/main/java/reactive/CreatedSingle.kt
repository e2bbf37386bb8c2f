package reactive

import reactivehelpers.Disposable
import reactivehelpers.DisposedState
import java.util.concurrent.atomic.AtomicReference

/** A single value made by a source callback, sent to one [Observer]. */
object CreatedSingle {

    /** Receives the one value or the error. */
    interface Observer<T> {
        fun onSuccess(value: T)
        fun onError(error: Throwable)
    }

    /**
     * The source's handle on its [downstream] observer. It holds the resource to dispose on
     * completion, or DISPOSED once a value or an error was delivered; [release] runs [onRelease]
     * once the source is done with it.
     */
    class Emitter<T>(
        val downstream: Observer<T>,
        private val onRelease: Runnable? = null,
    ) : AtomicReference<Disposable?>(), Disposable {

        override fun dispose() {
            val previous = getAndSet(DisposedState.DISPOSED)
            if (previous !== DisposedState.DISPOSED) previous?.dispose()
        }

        override fun isDisposed(): Boolean = get() === DisposedState.DISPOSED

        fun release() {
            onRelease?.run()
        }
    }
}
