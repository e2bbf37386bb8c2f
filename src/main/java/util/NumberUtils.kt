package util

/** Number helpers of the call notifications. */
object NumberUtils {

    /** A SIP address (user@host, possibly escaped as %40) rather than a dialable number. */
    @JvmStatic
    fun isUriNumber(number: String?): Boolean =
        number != null && (number.contains('@') || number.contains("%40"))
}
