package numbers

import app.phone.PhoneNumberUtils

/** The number with its formatting removed (digits, '+', '*', '#' kept), as call-log lookups key it. */
fun String.normalizeNumber(): String = PhoneNumberUtils.normalizeNumber(this)
