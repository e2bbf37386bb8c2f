package base

import app.inject.BaseActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup

/**
 * The generated base of the Google Drive backup screen (googleDriveHelper, backupHelper): once the
 * context is available, the activity component fills the screen's injected fields through
 * [GoogleDriveBackupInjector].
 */
abstract class ReminderHost : BaseActivity() {

    private var screenInjected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    /** The app's preferences, as the backup screen names them. */
    val settings: JoltPreference
        get() = preferences()

    fun backupPrefs(): JoltPreference = preferences()

    override fun inject() {
        super.inject()
        // The flag is set first, so a call made during injection does not inject again. An activity
        // component that is not this screen's injector has already filled its @Inject fields in
        // super.inject().
        if (!screenInjected) {
            screenInjected = true
            (generatedComponent() as? GoogleDriveBackupInjector)?.injectGoogleDriveBackup(this as GoogleDriveBackup)
        }
    }
}

/** Fills the injected fields of a GoogleDriveBackup; the activity component implements it. */
interface GoogleDriveBackupInjector {
    fun injectGoogleDriveBackup(activity: GoogleDriveBackup)
}
