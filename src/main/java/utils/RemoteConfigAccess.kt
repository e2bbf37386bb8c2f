@file:JvmName("RemoteConfigAccess")

package utils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The app's remote config (its in-app defaults until a fetch activates other values). */
fun getRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

/** The app's remote config. */
val remoteConfig: FirebaseRemoteConfig
    @JvmName("remoteConfigValue") get() = FirebaseRemoteConfig.getInstance()
