package reactivehelpers

/** Something that can be let go of once. */
interface Disposable {
    fun dispose()
    fun isDisposed(): Boolean
}

/** The marker an emitter holds once it is disposed. */
enum class DisposedState : Disposable {
    DISPOSED;

    override fun dispose() {}

    override fun isDisposed(): Boolean = true
}
