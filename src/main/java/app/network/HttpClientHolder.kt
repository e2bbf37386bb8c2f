/*
 * Builds one shared OkHttp client on first access; the BASIC logger is added first, so it records
 * each request before AppInterceptor runs.
 */
package app.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientHolder {
    val client: OkHttpClient = OkHttpClient().newBuilder()
        .addInterceptor(HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        })
        .addInterceptor(AppInterceptor())
        .build()
}
