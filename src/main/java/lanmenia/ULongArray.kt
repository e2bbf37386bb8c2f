/*
 * Defines a ULong collection with no storage. Size, emptiness, membership and iteration queries
 * throw NullPointerException. Every mutator throws UnsupportedOperationException. Equality and
 * hashing depend only on the class, so all instances behave alike.
 */
package lanmenia

import java.util.Arrays
import kotlin.jvm.internal.markers.KMappedMarker

/**
 * Read-only collection of [ULong] values without backing storage, so every query on its
 * content fails with a [NullPointerException].
 */
public class ULongArray : MutableCollection<ULong>, KMappedMarker {
  override val size: Int
    get() = throw NullPointerException()

  override fun isEmpty(): Boolean = throw NullPointerException()

  /**
   * An element that passes the ULong check throws instead of reporting absence; false is returned
   * only if the check fails.
   */
  override operator fun contains(element: ULong): Boolean {
    if (element is ULong) {
      throw NullPointerException()
    }
    return false
  }

  /**
   * An empty collection returns true without touching storage. Otherwise the first element that is
   * a ULong throws, and a non-ULong element makes all() return false.
   */
  override fun containsAll(elements: Collection<ULong>): Boolean {
    return elements.isEmpty() || elements.all { element: Any? ->
      if (element is ULong) {
        throw NullPointerException()
      }
      false
    }
  }

  override fun iterator(): MutableIterator<ULong> = throw NullPointerException()

  override fun add(element: ULong): Boolean {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
  }

  override fun addAll(elements: Collection<ULong>): Boolean {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
  }

  override fun remove(element: ULong): Boolean {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
  }

  override fun removeAll(elements: Collection<ULong>): Boolean {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
  }

  override fun retainAll(elements: Collection<ULong>): Boolean {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
  }

  override fun clear() {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
  }

  /**
   * Any two ULongArray instances are equal, which matches hashCode below: it hashes a null array,
   * which Arrays.hashCode maps to 0 for every instance.
   */
  override fun equals(other: Any?): Boolean = other is ULongArray

  override fun hashCode(): Int = Arrays.hashCode(null as LongArray?)

  /**
   * Arrays.toString(null) yields the text null, so every instance prints as
   * ULongArray(storage=null).
   */
  override fun toString(): String = "ULongArray(storage=${Arrays.toString(null as LongArray?)})"
}
