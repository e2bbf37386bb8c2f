// Stand-in for Firebase Performance's RemoteConfigManager (com.google.firebase:firebase-perf):
// the process-wide instance; a failed fetch is only logged.
package com.google.firebase.perf.config

import android.util.Log

class RemoteConfigManager private constructor() {

    companion object {
        private val shared by lazy { RemoteConfigManager() }

        @JvmStatic
        fun getInstance(): RemoteConfigManager = shared

        /** The fetch-failure callback (named `a` in the shipped library). */
        @JvmStatic
        fun a(manager: RemoteConfigManager, e: Exception) {
            Log.w("FirebasePerformance", "Call to Remote Config failed", e)
        }
    }
}
