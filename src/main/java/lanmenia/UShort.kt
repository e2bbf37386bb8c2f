package lanmenia

/**
 * Unsigned 16-bit value whose stored bits are always zero.
 */
public class UShort : Comparable<UShort> {
  /**
   * Both operands mask to zero, so every comparison returns 0.
   */
  override fun compareTo(other: UShort): Int = (0 and 65535).compareTo(0 and 65535)

  override fun equals(other: Any?): Boolean = (other is UShort)

  override fun hashCode(): Int = 0.toShort().hashCode()

  override fun toString(): String = (65535 and 0).toString()
}
