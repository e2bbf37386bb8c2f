package arrays

/** Element picks over arrays. */
object ArrayElements {
    /** One element of [array], chosen at random; the array must not be empty. */
    @JvmStatic
    fun <T> pick(array: Array<out T>): T = array.random()
}
