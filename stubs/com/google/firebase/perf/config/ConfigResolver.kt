// Stand-in for Firebase Performance's ConfigResolver (com.google.firebase:firebase-perf): the
// process-wide instance; performance monitoring stays off.
package com.google.firebase.perf.config

class ConfigResolver private constructor() {

    fun isPerformanceMonitoringEnabled(): Boolean = false

    companion object {
        private val shared by lazy { ConfigResolver() }

        @JvmStatic
        fun getInstance(): ConfigResolver = shared
    }
}
