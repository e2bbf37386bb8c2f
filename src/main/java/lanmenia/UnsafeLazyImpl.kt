/*
 * Computes value on first read, caches it in _value without locking, and reports whether that has
 * happened.
 */
package lanmenia

import java.io.Serializable

/**
 * Lazy value computed without synchronization; the initializer is dropped once it has run.
 */
class UnsafeLazyImpl<T> : Lazy<T>, Serializable {
    @JvmField
    var initializer:Function0<T>?=null
  @JvmField
  var _value: Any? = UNINITIALIZED_VALUE

  /**
   * Serializes the computed value, forcing initialization first.
   */
  private fun writeReplace(): Any = SerializedLazy(value)

  override val value: T get() {
    if (_value === UNINITIALIZED_VALUE) {
      // Reading before initializer is set throws NullPointerException; clearing it afterwards
      // releases the function.
      _value = initializer!!()
      initializer = null
    }
    @Suppress("UNCHECKED_CAST")
    return _value as T
  }

  override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE
  override fun toString(): String = if (_value !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."
}
