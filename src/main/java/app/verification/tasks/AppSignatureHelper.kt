package app.verification.tasks

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/**
 * The app's hash for the SMS Retriever API: the server puts it at the end of the one-time-code
 * SMS (api/send-otp "hash") so the message reaches this app. It is the first 11 Base64 characters
 * of SHA-256("<package> <signing certificate>").
 */
class AppSignatureHelper(context: Context) : ContextWrapper(context) {

    /** One hash per signing certificate of this package (empty when none can be read). */
    fun getAppSignatures(): ArrayList<String> {
        val hashes = ArrayList<String>()
        try {
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            }
            signatures?.forEach { signature -> hash(packageName, signature.toCharsString())?.let(hashes::add) }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return hashes
    }

    private fun hash(packageName: String, signature: String): String? = try {
        val digest = MessageDigest.getInstance(HASH_TYPE)
        digest.update("$packageName $signature".toByteArray(StandardCharsets.UTF_8))
        val hashBytes = digest.digest().copyOfRange(0, NUM_HASHED_BYTES)
        Base64.encodeToString(hashBytes, Base64.NO_PADDING or Base64.NO_WRAP).substring(0, NUM_BASE64_CHAR)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    private companion object {
        const val HASH_TYPE = "SHA-256"
        const val NUM_HASHED_BYTES = 9
        const val NUM_BASE64_CHAR = 11
    }
}
