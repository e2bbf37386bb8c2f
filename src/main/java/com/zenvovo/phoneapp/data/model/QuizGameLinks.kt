package com.zenvovo.phoneapp.data.model

/** The link as an https address: "example.com/x" and "http://example.com/x" both give "https://example.com/x". */
fun String.toHttpsPrefix(): String {
    val link = trim()
    return when {
        link.startsWith("https://", ignoreCase = true) -> link
        link.startsWith("http://", ignoreCase = true) -> "https://" + link.substring("http://".length)
        else -> "https://" + link.removePrefix("//")
    }
}
