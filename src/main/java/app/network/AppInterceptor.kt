package app.network

import android.os.Build
import core.AppContextHolder
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/**
 * Tags every request to the app's server with who is asking: the app's package and version, the
 * Android version and the device language.
 */
class AppInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("os", "android")
            .header("os-version", Build.VERSION.SDK_INT.toString())
            .header("lang", Locale.getDefault().language)
        AppContextHolder.context?.let { context ->
            builder.header("package", context.packageName)
            try {
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                info.versionName?.let { builder.header("app-version", it) }
            } catch (e: Exception) {
            }
        }
        return chain.proceed(builder.build())
    }
}
