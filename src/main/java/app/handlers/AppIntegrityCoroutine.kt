/*
 * Sends a Play Integrity token to the app's API through the activity's view model. A successful
 * response has its data stored as JSON under "integrity_data". When the verdict status fails the
 * check below, the token is asked to show a dialog, and the result goes to
 * IntegrityDialogListener. Any exception is caught and only printed.
 */
package app.handlers

import com.google.android.play.core.integrity.StandardIntegrityManager
import com.google.gson.Gson
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import app.analytics.AppUtils
import integrity.IntegrityResponseData

object AppIntegrityCoroutine {
    suspend fun checkAppIntegrity(
        activity: DialerActivityv2,
        token: StandardIntegrityManager.StandardIntegrityToken
    ) {
        try {
            val viewModel = activity.viewModel
            val appIntegrity =
                viewModel.api.verifyAppIntegrity(token.token())
            AppUtils.logInfo("App Verdict " + Gson().toJson(appIntegrity))
            // Unsuccessful responses fall through: nothing is stored and no dialog is shown.
            if (appIntegrity.isSuccessful) {
                val preference = activity.joltPreference
                val integrityData = appIntegrity.data as IntegrityResponseData?
                val editor = preference.inner.edit()
                // A null payload is written as a null string rather than serialized.
                editor.putString(
                    "integrity_data",
                    if (integrityData == null) null else preference.gson.toJson(integrityData)
                )
                editor.apply()
                editor.apply()
                val status =
                    (appIntegrity.data as IntegrityResponseData?)?.verdict()?.status()
                // Ask the user to fix the install unless Play recognizes the app
                if (status == null || status.length == 0 || !(status == "PLAY_RECOGNIZED" || status == "UNEVALUATED")) {
                    // The dialog shows over the activity, and the same activity goes to the
                    // completion listener.
                    token.showDialog(activity, 1)
                        .addOnCompleteListener(IntegrityDialogListener(activity))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
