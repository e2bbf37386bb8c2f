@file:JvmName("AppLog")

package app.analytics

/** Writes a debug line to the app's log. */
fun log(message: String) = AppUtils.log(message)
