package app.phone

import java.util.Locale

/**
 * The number formatted for display the way the phone's country writes it (e.g. "(650) 555-1234"
 * in the US); the number as it is when it cannot be formatted, null for null.
 */
fun String?.formatNumber(): String? {
    if (this == null) return null
    if (isEmpty()) return this
    return android.telephony.PhoneNumberUtils.formatNumber(this, Locale.getDefault().country) ?: this
}
