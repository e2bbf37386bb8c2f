package app.backup

import android.content.Context
import com.google.gson.Gson
import com.unsplash.pickerandroid.photopicker.data.UnsplashLinks
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto
import com.unsplash.pickerandroid.photopicker.data.UnsplashUrls
import com.unsplash.pickerandroid.photopicker.data.UnsplashUser

/**
 * Keeps the Unsplash details (author, page, download link) of the photos put into categories,
 * keyed by the photo's image url, so the downloader can report the download and the viewer can
 * credit the author. Stored as JSON in the "unsplash_details" preferences.
 */
class UnsplashDetailsHelper(private val context: Context) {

    private val gson = Gson()
    private val prefs get() = context.getSharedPreferences("unsplash_details", Context.MODE_PRIVATE)

    /** The url a photo is known by: the one its image is downloaded from. */
    private fun keyOf(photo: UnsplashPhoto): String =
        (photo.urls.regular ?: photo.urls.full ?: photo.urls.raw ?: photo.id).trim()

    fun saveDetails(photo: UnsplashPhoto) {
        prefs.edit().putString(keyOf(photo), gson.toJson(photo)).apply()
    }

    /**
     * The photo behind [url]: its saved details, or, when none were saved, a photo known only by
     * that url (no author).
     */
    fun parse(url: String): UnsplashPhoto =
        getPhoto(url) ?: UnsplashPhoto(url.trim(), UnsplashUrls(regular = url.trim()), UnsplashLinks(), UnsplashUser())

    /** The details saved for the image at [url], or null. */
    fun getPhoto(url: String): UnsplashPhoto? {
        val json = prefs.getString(url.trim(), null) ?: return null
        return try {
            gson.fromJson(json, UnsplashPhoto::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
