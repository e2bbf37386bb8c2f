/*
 * Holds app-wide constants: an image-service key read from the app config, fixed site and
 * changelog addresses, icon and avatar style name lists, and the action strings used to activate
 * or deactivate profiles. It also holds a small helper that encodes text only on request.
 */
package app.config

import kotlin.collections.listOf
import app.utils.ActivityUtils
import calls.CallLogUtils

object ApiConstants {

    /**
     * Read once, when the object is first accessed, so ActivityUtils.config() must already be
     * usable by then.
     */
    val PEXELS_API_KEY: String = ActivityUtils.config().getString("pexels_api_key")

    val PEXELS_URL = "https://www.pexels.com"

    // API (Site) URL
    const val LINKS_BASE_URL = "https://links.dialer.example/"

    // Changelogs URL
    const val CHANGELOG_URL = "https://dialer.example/changelog.json"

    // Encodes the text only when asked to
    object Encoder {
        /**
         * Returns text unchanged when the flag is false; otherwise the result is whatever
         * CallLogUtils.encode gives for it.
         */
        fun encodeIfNeeded(text: String, boolean: Boolean): String {
            return when (boolean) {
                true -> CallLogUtils.encode(text)
                false -> text
            }
        }
    }

    val PLACEHOLDER_NAMES: List<String> = listOf(*arrayOf("", "", ""))

    // List of icon names
    val ICON_NAMES: List<String> = listOf(*arrayOf(
        "ICON_DEFAULT", "ICON_GREEN",
    ))

    // List of avatar styles
    val AVATAR_STYLES: List<String> = listOf(*arrayOf("Letter", "Beam", "Marble", "Pixel", "Bauhaus", "Mono"))

    val ACTIVATED_PROFILE_TITLE = "Activated Profile"

    val DEACTIVATE_PROFILE_ACTION = "deactivate_current_profile"

    val ACTIVATE_CURRENT_PROFILE_ACTION = "activate_current_profile"

    val ACTIVATE_PROFILE_ACTION = "activate_profile"

    init {
        mutableListOf(*arrayOf<Long>())
    }

}
