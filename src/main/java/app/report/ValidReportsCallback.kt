package app.report

import app.instrument.ReportStorage
import com.facebook.f_2
import com.facebook.j_2
import org.json.JSONException
import org.json.JSONObject

internal class ValidReportsCallback(val validReports: ArrayList<Report>) : f_2.b_2 {
    override fun b(response: j_2) {
        try {
            // Reports are deleted only when response.c is null, response.d is present and its
            // success flag is true; otherwise they stay stored.
            if (response.c == null) {
                val jsonObject: JSONObject? = response.d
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
