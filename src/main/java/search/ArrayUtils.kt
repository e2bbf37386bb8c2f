package search

import java.util.Arrays

object ArrayUtils {
    /**
     * Searches the first [size] entries of the sorted [array] for [value]: its index, or the
     * inverted insertion point (-(insertion point) - 1) when it is absent. A [size] past the array's
     * end throws IndexOutOfBoundsException.
     */
    @JvmStatic
    fun binarySearch(array: IntArray, size: Int, value: Int): Int = Arrays.binarySearch(array, 0, size, value)
}
