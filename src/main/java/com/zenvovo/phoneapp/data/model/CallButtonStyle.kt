package com.zenvovo.phoneapp.data.model

/**
 * A style of the incoming call's answer buttons, as the style list shows it: [name] is also what
 * the preferences store as the selected style, [info] an optional line under it.
 */
data class CallButtonStyle(
    val name: String,
    val info: String = "",
)
