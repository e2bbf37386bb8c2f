@file:JvmName("AvatarStyle")

package utils

import android.content.Context
import androidx.preference.PreferenceManager

/** The key of the contact-avatar style ("Letter", "Beam", "Marble"...) in the default preferences. */
const val KEY_CONTACT_AVATAR = "contact_avatar"
const val DEFAULT_AVATAR_STYLE = "Letter"

/** The avatar style chosen for contacts without a photo; letters when none is stored. */
fun getAvatarStyle(context: Context): String =
    PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_CONTACT_AVATAR, DEFAULT_AVATAR_STYLE)
        ?: DEFAULT_AVATAR_STYLE

fun setAvatarStyle(context: Context, style: String) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_CONTACT_AVATAR, style).apply()
}
