package utils

/**
 * The MIUI version of the device, for the permission-editor screens that differ by version:
 * [getRomCode] is the MIUI UI version code (6, 7, ... 14 from "ro.miui.ui.version.code", or the
 * number of "ro.miui.ui.version.name" such as "V14"), or -1 on a device that is not MIUI.
 */
object RomInfo {

    @JvmStatic
    fun getRomCode(): Int {
        val code = systemProperty("ro.miui.ui.version.code")?.trim()?.toIntOrNull()
        if (code != null) return code
        val name = systemProperty("ro.miui.ui.version.name")?.trim().orEmpty()
        return name.removePrefix("V").removePrefix("v").takeWhile { it.isDigit() }.toIntOrNull() ?: -1
    }

    /** A system property, or null when it is unset or cannot be read. */
    private fun systemProperty(key: String): String? = try {
        val value = Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, key) as? String
        value?.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        null
    }
}
