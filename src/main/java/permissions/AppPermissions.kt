package permissions

import android.Manifest
import android.os.Build

/** The runtime permissions the app asks for, by purpose. */
object AppPermissions {

    /** What the dialer needs to work at all: contacts, call log, calls and phone state. */
    @JvmStatic
    val requiredPermissions: Array<String>
        get() = arrayOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
        )

    /** Reading the images and videos used as call backgrounds. */
    @JvmStatic
    val storagePermissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
}
