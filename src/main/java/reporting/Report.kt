package reporting

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Records this error with the crash reporting, as a non-fatal. */
fun Throwable.report() {
    try {
        FirebaseCrashlytics.getInstance().recordException(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
