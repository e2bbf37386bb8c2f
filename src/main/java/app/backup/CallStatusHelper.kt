package app.backup

import android.content.Context
import android.content.SharedPreferences
import app.handlers.ObjectCreator
import com.google.gson.Gson
import com.zenvovo.phoneapp.data.model.CallStatus

/**
 * Keeps the call status last set for each of the user's numbers in the call_status_pref file, as
 * JSON, so the status screen shows it before the server answers.
 */
class CallStatusHelper(@JvmField val context: Context, private val gson: Gson) {

    /** ObjectCreator's default kind opens this helper's call_status_pref file. */
    private val prefs: SharedPreferences by lazy { ObjectCreator(this, 3).invoke() as SharedPreferences }

    /** The status saved for [number], or null when none is saved or it cannot be read. */
    fun getStatus(number: String): CallStatus? {
        val json = prefs.getString(number, null) ?: return null
        return try {
            gson.fromJson(json, CallStatus::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun saveStatus(number: String, status: CallStatus) {
        prefs.edit().putString(number, gson.toJson(status)).apply()
    }

    /** Saves [status] for [number]; null removes the saved status. */
    fun updateStatus(number: String, status: CallStatus?) {
        if (status == null) {
            prefs.edit().remove(number).apply()
        } else {
            saveStatus(number, status)
        }
    }
}
