package app.utils

/** List copies for the list adapters, which must be handed a new list instance to diff against. */
object ListUtils {

    /** A new list with the elements of [list], typed as the adapter it is submitted to expects. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> copy(list: List<*>): List<T> = ArrayList(list) as List<T>
}
