// Stand-in for the Firebase Analytics SDK that keeps logged events in memory.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

/**
 * Only the members the app calls: getInstance and logEvent. Events are kept in memory in the
 * order they were logged; [loggedEvents] (stand-in only) lets a test read them.
 */
class FirebaseAnalytics private constructor() {

    /** One logged event: its name and a copy of its parameters. */
    class LoggedEvent(val name: String, val params: Bundle?)

    fun logEvent(name: String, params: Bundle?) {
        val copy = params?.let { Bundle(it) }
        synchronized(events) { events.add(LoggedEvent(name, copy)) }
    }

    companion object {
        private val events = mutableListOf<LoggedEvent>()

        @Volatile
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: synchronized(this) {
                instance ?: FirebaseAnalytics().also { instance = it }
            }

        /** Stand-in only: the events logged so far, oldest first. */
        @JvmStatic
        val loggedEvents: List<LoggedEvent>
            get() = synchronized(events) { events.toList() }
    }
}
