package settings

/** One feature line of a ringer option, marked as supported or not. */
data class RingerItem(val text: String, val isAvailable: Boolean)

/** One way of ringing the phone ("RINGER_SYSTEM" or "RINGER_JOLT") with what it supports. */
data class RingerOption(
    val id: String,
    val title: String,
    val subtitle: String,
    val features: List<RingerItem>,
)
