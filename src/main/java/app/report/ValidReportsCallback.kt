package app.report

import app.instrument.ReportStorage
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONException
import org.json.JSONObject

internal class ValidReportsCallback(val validReports: ArrayList<Report>) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        try {
            // Reports are deleted only when response.error is null, response.jsonObject is present and its
            // success flag is true; otherwise they stay stored.
            if (response.error == null) {
                val jsonObject: JSONObject? = response.jsonObject
                if (jsonObject != null) {
                    // A missing or non-boolean success field throws JSONException, which also
                    // leaves every report in place.
                    val isSuccess = jsonObject.getBoolean("success")
                    if (isSuccess) {
                        for (report in validReports) {
                            ReportStorage.delete(report.payload)
                        }
                    }
                }
            }
        } catch (exception: JSONException) {
            // A malformed response leaves the reports in place
        }
    }
}
