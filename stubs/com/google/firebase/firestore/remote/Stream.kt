// Stand-in for Firebase Firestore's watch/write stream interface (com.google.firebase.firestore.remote.Stream); Firebase is not served here.
package com.google.firebase.firestore.remote

interface Stream<CallbackType> {
    enum class State { Initial, Starting, Open, Healthy, Error, Backoff }

    fun isStarted(): Boolean

    fun isOpen(): Boolean

    fun start()

    fun stop()
}
