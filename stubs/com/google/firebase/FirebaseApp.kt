// Stand-in for FirebaseApp (com.google.firebase:firebase-common): the default app over the
// running Application; no options, no components.
package com.google.firebase

import android.content.Context
import core.AppContextHolder

class FirebaseApp private constructor(private val context: Context) {

    val applicationContext: Context
        get() = context

    val name: String
        get() = DEFAULT_APP_NAME

    companion object {
        const val DEFAULT_APP_NAME = "[DEFAULT]"

        @Volatile
        private var defaultApp: FirebaseApp? = null

        /** Sets up the default app for [context] (the real initializeApp reads its options from resources). */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp = synchronized(this) {
            defaultApp ?: FirebaseApp(context.applicationContext ?: context).also { defaultApp = it }
        }

        /** The default app; set up on first use from the running Application. */
        @JvmStatic
        fun getInstance(): FirebaseApp = defaultApp
            ?: AppContextHolder.context?.let { initializeApp(it) }
            ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process.")
    }
}
