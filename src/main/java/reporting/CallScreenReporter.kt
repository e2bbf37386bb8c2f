package reporting

import android.content.Context
import app.analytics.AppUtils
import callservice.CallScreenFailed
import callservice.CallScreenResult
import launcher.CallScreenLauncher

/**
 * Opens the in-call screen for a new call and logs how that went: [result] says whether the
 * call's state could be read ([incoming] is then non-null) or not.
 */
object CallScreenReporter {

    @JvmStatic
    fun report(context: Context, incoming: Boolean?, result: CallScreenResult) {
        AppUtils.log("Call screen ${if (result is CallScreenFailed) "failed" else "ready"}, incoming=$incoming")
        CallScreenLauncher.show(context, incoming) { }
    }
}
