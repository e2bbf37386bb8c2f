package app.pexels

import app.backup.PexelsDetailsController
import app.config.ApiConstants
import com.google.gson.annotations.SerializedName
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** One page of the Pexels video search. */
class PexelVideosPage(
    val page: Int = 0,
    @SerializedName("per_page") val perPage: Int = 0,
    @SerializedName("total_results") val totalResults: Int = 0,
    val videos: List<PexelVideo>? = null,
)

/** The Pexels video API (search and popular videos). */
interface PexelsApi {
    @GET("videos/search")
    suspend fun search(
        @Header("Authorization") apiKey: String,
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): PexelVideosPage

    @GET("videos/popular")
    suspend fun popular(
        @Header("Authorization") apiKey: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): PexelVideosPage
}

/**
 * Finds videos on Pexels for the call-background categories. [baseUrl] is the API's address; the
 * media host's address (the system property "media.server.url", as the app's media paths use it)
 * takes its place when set, as a local stand-in of the service does.
 */
class PexelsRepo(val pexelsDetails: PexelsDetailsController) {

    private val api: PexelsApi by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("media.server.url")?.let { "$it/" } ?: baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PexelsApi::class.java)
    }

    /** Videos for [query] (the popular ones when it is blank), page by page from 1. */
    suspend fun searchVideos(query: String, page: Int, perPage: Int = PER_PAGE): PexelVideosPage {
        val key = apiKey ?: ApiConstants.PEXELS_API_KEY
        return if (query.isBlank()) api.popular(key, page, perPage) else api.search(key, query, page, perPage)
    }

    companion object {
        const val PER_PAGE = 20

        @JvmStatic
        var baseUrl: String = "https://api.pexels.com/"

        /** Overrides the key from the remote config (tests, local stand-in). */
        @JvmStatic
        var apiKey: String? = null
    }
}
