package app.dialog

import app.analytics.AppUtils
import app.handlers.viewModel
import com.google.gson.Gson
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import integrity.IntegrityResponseData

/**
 * Sends the Play Integrity [token] to the app's server for its verdict and keeps the answer under
 * "integrity_data" (removed when the answer has no data). Failures are only printed, so the check
 * never blocks the app.
 */
internal suspend fun DialerActivityv2.pingServer(token: String) {
    try {
        val answer = viewModel.api.verifyAppIntegrity(token)
        AppUtils.logInfo("App Verdict " + Gson().toJson(answer))
        if (answer.isSuccessful) {
            val preference = joltPreference
            val data = answer.data as IntegrityResponseData?
            preference.inner.edit()
                .putString("integrity_data", if (data == null) null else preference.gson.toJson(data))
                .apply()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
