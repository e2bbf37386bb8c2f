package issues

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Something the profile screens need the user to fix before a profile can work, shown in the
 * issue card: [kind] ("RINGER_SYSTEM" for do-not-disturb access, "WRITE_SETTINGS" for the
 * system-settings permission) picks the screen its button opens.
 */
data class IssueItem(
    val kind: String,
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int,
    @DrawableRes val iconRes: Int,
    @StringRes val actionRes: Int,
) {
    /** The issue's kind, under the name the sound screens use. */
    val key: String get() = kind
}
