// Stand-in for FirebaseRemoteConfigException (com.google.firebase:firebase-config): a remote
// config failure; the stand-in config never fetches, so nothing here throws it.
package com.google.firebase.remoteconfig

open class FirebaseRemoteConfigException @JvmOverloads constructor(
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)
