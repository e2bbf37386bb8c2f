package app.download

import app.network.AppInterceptor
import app.network.NoProxySelector
import app.utils.ActivityUtils
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * What DownloadWork needs around a finished download: telling Unsplash that one of its photos was
 * downloaded (its API asks every app to call the photo's `download_location` once per download).
 */
class DownloadHelper {

    /** Unsplash's download-report endpoint. */
    interface UnsplashApi {
        @GET
        suspend fun reportUse(
            @Url downloadLocation: String,
            @Header("Authorization") authorization: String = "Client-ID " + accessKey(),
        ): Response<ResponseBody>
    }

    val api: UnsplashApi by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(OkHttpClient.Builder().addInterceptor(AppInterceptor()).proxySelector(NoProxySelector()).build())
            .build()
            .create(UnsplashApi::class.java)
    }

    companion object {
        const val BASE_URL = "https://api.unsplash.com/"

        /** The app's Unsplash access key, from the remote config (empty when none is set). */
        @JvmStatic
        fun accessKey(): String = try {
            ActivityUtils.config().getString("unsplash_access_key")
        } catch (e: Exception) {
            ""
        }
    }
}
