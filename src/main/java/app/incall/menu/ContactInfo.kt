package app.incall.menu

import android.net.Uri

/**
 * What the missed-call notification shows of a caller: the name (or the number, or the
 * "unknown" text), the contact's photo, the identifier for the letter avatar's colour, and
 * [userType] 1 for the voicemail number.
 */
class ContactInfo(
    @JvmField var name: String,
    @JvmField var number: String? = null,
    @JvmField var photoUri: Uri? = null,
    @JvmField var identifier: String? = null,
    @JvmField var userType: Long = USER_TYPE_DEFAULT,
) {
    companion object {
        const val USER_TYPE_DEFAULT = 0L
        const val USER_TYPE_VOICEMAIL = 1L
    }
}
