package base

import app.inject.BaseActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity

/**
 * The generated base of the restore-backup screen (googleDriveHelper, backupHelper): once the context is available, the activity component fills
 * the screen's injected fields through [RestoreBackupActivityInjector].
 */
abstract class ReminderActivity : BaseActivity() {

    private var screenInjected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    /** The app's preferences, as the restore screen names them. */
    val settings: JoltPreference
        get() = preferences()

    override fun inject() {
        super.inject()
        // The flag is set first, so a call made during injection does not inject again. An activity
        // component that is not this screen's injector has already filled its @Inject fields in
        // super.inject().
        if (!screenInjected) {
            screenInjected = true
            (generatedComponent() as? RestoreBackupActivityInjector)?.injectRestoreBackupActivity(this as RestoreBackupActivity)
        }
    }
}

/** Fills the injected fields of a RestoreBackupActivity; the activity component implements it. */
interface RestoreBackupActivityInjector {
    fun injectRestoreBackupActivity(activity: RestoreBackupActivity)
}
