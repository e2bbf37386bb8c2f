package requests

/** The outcome of a permission request for one permission. */
data class PermissionStatus(
    val permission: String,
    val isGranted: Boolean,
    /** Denied, and the system would show the rationale (so not denied permanently). */
    val shouldShowRationale: Boolean = false,
) {
    val isDenied: Boolean get() = !isGranted

    /** Denied and the system will not ask again: only the app's settings page can grant it. */
    val isPermanentlyDenied: Boolean get() = !isGranted && !shouldShowRationale
}
