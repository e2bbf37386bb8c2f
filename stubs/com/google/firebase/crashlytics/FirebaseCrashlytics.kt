// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): nothing is sent;
// recorded exceptions, log lines and keys stay in memory for tests to read.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    val recordedExceptions: MutableList<Throwable> = java.util.Collections.synchronizedList(ArrayList())
    val logLines: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
    val customKeys: MutableMap<String, String> = java.util.Collections.synchronizedMap(LinkedHashMap())
    var userId: String = ""
        private set
    var collectionEnabled: Boolean = true
        private set

    /**
     * Crashlytics would queue a non-fatal report for upload; this stub only keeps the throwable in
     * memory and writes it to the Android log.
     */
    fun recordException(throwable: Throwable) {
        recordedExceptions.add(throwable)
        Log.w("FirebaseCrashlytics", "recorded", throwable)
    }

    fun log(message: String) {
        logLines.add(message)
    }

    fun setCustomKey(key: String, value: String) { customKeys[key] = value }
    fun setCustomKey(key: String, value: Boolean) { customKeys[key] = value.toString() }
    fun setCustomKey(key: String, value: Int) { customKeys[key] = value.toString() }
    fun setCustomKey(key: String, value: Long) { customKeys[key] = value.toString() }

    fun setUserId(identifier: String) { userId = identifier }

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) { collectionEnabled = enabled }

    companion object {
        private val shared by lazy { FirebaseCrashlytics() }

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = shared
    }
}
