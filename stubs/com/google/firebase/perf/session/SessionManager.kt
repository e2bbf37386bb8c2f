// Stand-in for Firebase Performance's SessionManager (com.google.firebase:firebase-perf): the
// process-wide instance.
package com.google.firebase.perf.session

class SessionManager private constructor() {
    companion object {
        private val shared by lazy { SessionManager() }

        @JvmStatic
        fun getInstance(): SessionManager = shared
    }
}
