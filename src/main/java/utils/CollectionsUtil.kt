package utils

import android.database.Cursor

/**
 * Small helpers for reading contact rows and building lists. A column that is missing from the
 * cursor, or null in the row, reads as null for text and 0 for numbers.
 */
object CollectionsUtil {

    private fun index(cursor: Cursor, column: String): Int = cursor.getColumnIndex(column)

    @JvmStatic
    fun getStringValue(cursor: Cursor, column: String): String {
        // The contact collectors keep the text as it is; a missing or null column reads as "".
        val i = index(cursor, column)
        return if (i < 0 || cursor.isNull(i)) "" else cursor.getString(i)
    }

    @JvmStatic
    fun getIntValue(cursor: Cursor, column: String): Int {
        val i = index(cursor, column)
        return if (i < 0 || cursor.isNull(i)) 0 else cursor.getInt(i)
    }

    @JvmStatic
    fun getLongValue(cursor: Cursor, column: String): Long {
        val i = index(cursor, column)
        return if (i < 0 || cursor.isNull(i)) 0L else cursor.getLong(i)
    }

    @JvmStatic
    fun getString(cursor: Cursor, column: String): String = getStringValue(cursor, column)

    @JvmStatic
    fun getStringColumn(cursor: Cursor, column: String): String = getStringValue(cursor, column)

    @JvmStatic
    fun getInt(cursor: Cursor, column: String): Int = getIntValue(cursor, column)

    @JvmStatic
    fun getIntColumn(cursor: Cursor, column: String): Int = getIntValue(cursor, column)

    /** The value of a dial-pad digit ('0'..'9'), or -1 for any other key. */
    @JvmStatic
    fun toDigit(digit: Char): Int = Character.digit(digit, 10)

    /** The items as a read-only list, in order. */
    @JvmStatic
    fun <T> listOf(items: Array<T>): List<T> = items.toList()
}
