package app.collect

import com.google.common.collect.ImmutableList

/** Unchangeable lists (Guava ImmutableList); [EMPTY] holds nothing. */
object FixedList {
    @JvmField
    val EMPTY: List<Nothing> = ImmutableList.of()
}
