package layoutoptions

/**
 * One call-screen layout of the layout list: [key] is what the preferences store (CALL_LAYOUT),
 * [info] a fixed note ("Recommended"), [badge] the "New" mark of a layout not seen yet.
 */
data class LayoutOption(
    val key: String,
    val title: String,
    val info: String,
    var badge: String = "",
)
