package app.backup

import android.content.Context
import android.content.Intent
import app.analytics.AppUtils
import app.ui.NotificationUtil
import app.ui.callbacks.saveAccount
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.zenvovo.phoneapp.data.repo.ReferralRepo
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import com.google.api.services.drive.model.File as DriveFile

/**
 * Google sign-in and the Drive "appDataFolder" that keeps the backups. "DRIVE_AUTHORIZED" in the
 * app's preferences ([JoltPreference.KEY_DRIVE_AUTHORIZED], where the backup page reads it) records
 * that the user let the app use Drive; "DRIVE_ROOT_URL" in the "backup_pref" preferences may point
 * the Drive client at another Drive endpoint.
 */
class GoogleDriveHelper(
    val context: Context,
    val referralRepo: ReferralRepo,
    val settings: JoltPreference,
    val notificationUtil: NotificationUtil,
) {
    private val prefs get() = context.getSharedPreferences("backup_pref", Context.MODE_PRIVATE)

    private val signInOptions: GoogleSignInOptions
        get() = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(DriveScopes.DRIVE_APPDATA)
            .build()

    fun isSignedIn(): Boolean = GoogleSignIn.getLastSignedInAccount(context) != null

    fun isAuthorized(): Boolean = isSignedIn() && settings.prefs.getBoolean(JoltPreference.KEY_DRIVE_AUTHORIZED, false)

    val accountEmail: String? get() = GoogleSignIn.getLastSignedInAccount(context)?.email

    private fun setAuthorized(authorized: Boolean) {
        settings.prefs.edit().putBoolean(JoltPreference.KEY_DRIVE_AUTHORIZED, authorized).commit()
    }

    /**
     * Signs in with the account already on the device; with [authorize], Drive use is granted too.
     * Returns whether an account is signed in afterwards.
     */
    fun signIn(authorize: Boolean): Boolean {
        val signedIn = isSignedIn()
        if (signedIn && authorize) setAuthorized(true)
        if (!signedIn) AppUtils.logDebug("Drive sign-in: no account on this device")
        return signedIn
    }

    suspend fun signIn(context: Context, authorize: Boolean, callback: (Boolean) -> Unit) {
        val result = withContext(Dispatchers.IO) { signIn(authorize) }
        callback(result)
    }

    /** Google's account chooser, for the result launcher of the screen that asks for a sign-in. */
    val signInIntent: Intent get() = GoogleSignIn.getClient(context, signInOptions).signInIntent

    /**
     * Back from the account chooser: the chosen account may use Drive, and it is registered on the
     * app's server, whose record of it ([JoltPreference.referralInfo]) the backup screens show.
     */
    suspend fun handleSignIn(): Boolean = withContext(Dispatchers.IO) {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        if (account != null) referralRepo.registerAppUser(account.idToken.orEmpty(), account.email.orEmpty(), account.displayName.orEmpty(), "")
            .data?.let { settings.saveAccount(it) }
        signIn(true)
    }

    fun requestAuthorization(callback: (Boolean) -> Unit) {
        val ok = isSignedIn()
        if (ok) setAuthorized(true)
        callback(ok)
    }

    /** Re-reads the account and drops the authorization when it is gone. */
    suspend fun refresh() = withContext(Dispatchers.IO) {
        if (!isSignedIn()) setAuthorized(false)
    }

    fun signOut(clearAuthorization: Boolean) {
        GoogleSignIn.getClient(context, signInOptions).signOut()
        if (clearAuthorization) setAuthorized(false)
    }

    /** A Drive client for the signed-in account, or null without one. */
    fun getDrive(): Drive? {
        val account = GoogleSignIn.getLastSignedInAccount(context) ?: return null
        val androidAccount = account.account ?: return null
        val initializer = HttpRequestInitializer { request ->
            val token = GoogleAuthUtil.getToken(context, androidAccount, "oauth2:" + DriveScopes.DRIVE_APPDATA)
            request.headers.authorization = "Bearer $token"
        }
        val builder = Drive.Builder(NetHttpTransport(), GsonFactory.getDefaultInstance(), initializer)
            .setApplicationName(context.packageName)
        prefs.getString("DRIVE_ROOT_URL", null)?.let { builder.setRootUrl(it) }
        return builder.build()
    }

    /** Backups kept in the app's Drive folder, newest first; null when Drive cannot be reached. */
    fun listBackupFiles(): List<DriveFile>? = try {
        getDrive()?.files()?.list()
            ?.setSpaces("appDataFolder")
            ?.setFields("files(id, name, modifiedTime, size)")
            ?.setOrderBy("modifiedTime desc")
            ?.execute()?.files
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /** Uploads the zip at [path] over the backup of the same name, or as a new one. */
    suspend fun uploadBackupFile(path: String, progress: (Int) -> Unit): BackupResult =
        withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { continuation ->
                DriveUploadStarter(this@GoogleDriveHelper, path, progress, continuation).invoke(getDrive())
            }
        }

    /** Downloads the Drive file [fileId] (an id or a backup's name) into the cache folder; null when it fails. */
    suspend fun downloadBackupFile(fileId: String, progress: (Int) -> Unit): File? =
        withContext(Dispatchers.IO) { downloadFile(fileId, progress) }

    fun downloadFile(fileId: String, progress: (Int) -> Unit): File? {
        val drive = getDrive() ?: return null
        return try {
            // The restore screen keeps the chosen backup's name: a name is looked up for its id.
            val id = findBackup(drive, fileId).files?.firstOrNull()?.id ?: fileId
            val target = File(context.cacheDir, "restore_backup.zip")
            FileOutputStream(target).use { out ->
                val get = drive.files().get(id)
                get.mediaHttpDownloader.setProgressListener { downloader ->
                    progress((downloader.progress * 100).toInt())
                }
                get.executeMediaAndDownloadTo(out)
            }
            target
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** Finds the existing backup named [name] and hands the listing to [action]. */
    fun findBackup(drive: Drive, name: String): com.google.api.services.drive.model.FileList =
        drive.files().list()
            .setSpaces("appDataFolder")
            .setQ("name = '" + name.replace("'", "\\'") + "'")
            .setFields("files(id, name)")
            .execute()
}
