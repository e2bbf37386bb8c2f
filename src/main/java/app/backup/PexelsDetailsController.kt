package app.backup

import android.content.Context
import app.pexels.PexelVideo
import com.google.gson.Gson

/**
 * Keeps the Pexels details (page, author) of the videos put into categories, keyed by the link of
 * the video file the app downloads, so the viewer can credit the author and open the video's page.
 * Stored as JSON in the "pexels_details" preferences.
 */
class PexelsDetailsController(private val context: Context) {

    private val gson = Gson()
    private val prefs get() = context.getSharedPreferences("pexels_details", Context.MODE_PRIVATE)

    /** Remembers [video]'s details under its file link. */
    fun showDetails(video: PexelVideo) {
        val link = video.videoFile?.link ?: return
        prefs.edit().putString(link.trim(), gson.toJson(video)).apply()
    }

    /** The details saved for the video file at [url], or null. */
    fun parse(url: String): PexelVideo? {
        val json = prefs.getString(url.trim(), null) ?: return null
        return try {
            gson.fromJson(json, PexelVideo::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
