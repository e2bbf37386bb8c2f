package app.prefs

import android.telephony.PhoneNumberUtils
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

/**
 * The forms a phone number may have in the call log: its digits and '+' only, and its other
 * format (the national form of an international number, the international form of a national
 * one) in the phone's country.
 */
object PhoneNumberHelper {

    /** The number with only its digits and a leading '+'; null for an empty result. */
    @JvmStatic
    fun normalizeNumber(number: String?): String? {
        if (number.isNullOrBlank()) return null
        return PhoneNumberUtils.normalizeNumber(number).takeIf { it.isNotEmpty() }
    }

    /**
     * The number's other format in [region] (the default locale's country): "+44 20 7946 0000"
     * gives "02079460000" and the reverse; null when the number cannot be read.
     */
    @JvmStatic
    @JvmOverloads
    fun alternateNumber(number: String?, region: String = Locale.getDefault().country): String? {
        val normalized = normalizeNumber(number) ?: return null
        val util = PhoneNumberUtil.getInstance()
        return try {
            val parsed = util.parse(normalized, region.ifEmpty { "US" })
            val other = if (normalized.startsWith("+")) {
                util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            } else {
                util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164)
            }
            PhoneNumberUtils.normalizeNumber(other).takeIf { it.isNotEmpty() && it != normalized }
        } catch (e: NumberParseException) {
            null
        }
    }
}
