// Stand-in for Firebase Crashlytics' internal logger (com.google.firebase:firebase-crashlytics, not served here): writes to the Android log under "FirebaseCrashlytics"; only the members the app calls.
package com.google.firebase.crashlytics.internal

import android.util.Log

class Logger(private val tag: String) {

    fun d(text: String) {
        Log.d(tag, text)
    }

    fun w(text: String, throwable: Throwable?) {
        Log.w(tag, text, throwable)
    }

    companion object {
        private val DEFAULT_LOGGER = Logger("FirebaseCrashlytics")

        @JvmStatic
        fun getLogger(): Logger = DEFAULT_LOGGER
    }
}
