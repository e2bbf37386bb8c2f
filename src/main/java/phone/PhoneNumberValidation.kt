package phone

import android.telephony.PhoneNumberUtils

/**
 * The number in dialable form (separators and letters removed, a leading + kept), or null when
 * nothing dialable is left, so such an entry is not stored.
 */
fun String.validatePhoneNumber(): String? =
    PhoneNumberUtils.normalizeNumber(this).takeIf { normalized -> normalized.any { it.isDigit() } }
