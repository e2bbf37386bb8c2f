// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase:firebase-messaging); only the members the app uses.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * A service that receives push messages and new registration tokens. Here nothing is pushed from
 * outside: a test delivers a message or a token by calling [onMessageReceived] or [onNewToken] on
 * the started service.
 */
abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
