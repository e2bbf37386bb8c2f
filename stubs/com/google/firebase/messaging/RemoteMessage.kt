// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging); only the members the app uses.
package com.google.firebase.messaging

/** A received push message: its key/value data payload. */
class RemoteMessage(private val data: Map<String, String> = emptyMap()) {
    fun getData(): Map<String, String> = data
}
