// Stand-in for Google's User Messaging Platform (com.google.android.ump, not served by Maven Central): why a consent form failed; only the members the app calls.
package com.google.android.ump

/** A consent form's error: its code and message. */
class FormError(val errorCode: Int, val message: String) {
    object ErrorCode {
        const val INTERNAL_ERROR = 1
        const val INTERNET_ERROR = 2
        const val INVALID_OPERATION = 3
        const val TIME_OUT = 4
    }
}
