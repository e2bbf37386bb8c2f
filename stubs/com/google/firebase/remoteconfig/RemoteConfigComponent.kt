// Stand-in for RemoteConfigComponent (com.google.firebase:firebase-config): hands out the one
// remote config stand-in.
package com.google.firebase.remoteconfig

class RemoteConfigComponent {
    fun getDefault(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
}
