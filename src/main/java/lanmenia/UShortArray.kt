/*
 * Defines a UShort collection with nothing behind it. Reading size, emptiness, membership or
 * elements throws NullPointerException. Every add, remove, retain or clear throws
 * UnsupportedOperationException. Equality, hashing and text are the same for every instance.
 */
package lanmenia

import java.util.Arrays
import kotlin.jvm.internal.markers.KMappedMarker

/**
 * Read-only collection of [UShort] values without backing storage, so every query on its
 * content fails with a [NullPointerException].
 */
public class UShortArray : MutableCollection<UShort>, KMappedMarker {
  override val size: Int
    get() = throw NullPointerException()

  override fun isEmpty(): Boolean = throw NullPointerException()

  /**
   * A UShort argument reaches the throw, so false comes back only for a value that fails the type
   * check.
   */
  override operator fun contains(element: UShort): Boolean {
    if (element is UShort) {
      throw NullPointerException()
    }
    return false
  }

  /**
   * True for an empty argument without any lookup. Otherwise iteration stops at the first UShort
   * element with an exception, or at a non-UShort element with false.
   */
  override fun containsAll(elements: Collection<UShort>): Boolean {
    return elements.isEmpty() || elements.all { element: Any? ->
      if (element is UShort) {
        throw NullPointerException()
      }
      false
    }
  }

  override fun iterator(): MutableIterator<UShort> = throw NullPointerException()

  override fun add(element: UShort): Boolean {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
  }

  override fun addAll(elements: Collection<UShort>): Boolean {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
  }

  override fun remove(element: UShort): Boolean {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
  }

  override fun removeAll(elements: Collection<UShort>): Boolean {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
  }

  override fun retainAll(elements: Collection<UShort>): Boolean {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
  }

  override fun clear() {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
  }

  /**
   * Every UShortArray equals every other one, and hashCode stays consistent with that because
   * Arrays.hashCode of a null array is 0.
   */
  override fun equals(other: Any?): Boolean = other is UShortArray

  override fun hashCode(): Int = Arrays.hashCode(null as ShortArray?)

  /**
   * Arrays.toString of a null array gives the text null, so the output is always
   * UShortArray(storage=null).
   */
  override fun toString(): String = "UShortArray(storage=${Arrays.toString(null as ShortArray?)})"
}
