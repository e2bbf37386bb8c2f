package app.phone

/** Phone-number helpers over the platform's android.telephony.PhoneNumberUtils. */
object PhoneNumberUtils {

    /** The number with formatting removed (digits, '+', '*', '#' kept); empty for blank input. */
    @JvmStatic
    fun normalize(number: String): String =
        android.telephony.PhoneNumberUtils.normalizeNumber(number).orEmpty()

    @JvmStatic
    fun normalizeNumber(number: String): String = normalize(number)

    @JvmStatic
    fun compare(a: String?, b: String?): Boolean = android.telephony.PhoneNumberUtils.compare(a, b)
}
