/*
 * Callers reach one shared reporter through get(), which creates it on first call, and report
 * forwards each throwable to Crashlytics.
 */
package app.errors

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Sends caught exceptions to crash reporting (as non-fatal reports). */
class ErrorReporter private constructor(private val crashlytics: FirebaseCrashlytics) {

    fun report(throwable: Throwable) {
        crashlytics.recordException(throwable)
    }

    companion object {
        private val instance by lazy { ErrorReporter(FirebaseCrashlytics.getInstance()) }

        /**
         * Lets Java callers write ErrorReporter.get().
         */
        @JvmStatic
        fun get(): ErrorReporter = instance
    }
}
