/*
 * Shows the Google Drive backup settings screen with its sign-in, sign-out, backup and restore
 * controls, and fills them from stored state. updateSettingsViews reads the DRIVE_AUTHORIZED flag,
 * the saved frequency and network codes and the referral account, then calls updateBackupInfo for
 * the last backup's date and size. An observer on the unique BACKUP_WORKER work calls setLoading
 * and refreshes that info, so the progress view follows queued or running backups. Sign-in goes
 * through resultLauncher, whose callback runs onSignInResult in the lifecycle scope.
 */
package com.zenvovo.phoneapp.ui.activities.backup

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import base.ReminderHost
import com.zenvovo.phoneapp.R
import app.analytics.formatDateTime
import databinding.GoogleDriveBackupBinding
import app.backup.BackupHelper
import app.backup.GoogleDriveHelper
import app.ui.listeners.ActionClickListener2
import app.ui.listeners.DispatchClickListener
import app.ui.listeners.DispatchingClickListener2
import app.ui.listeners.onSignInResult
import kotlinx.coroutines.launch
import javax.inject.Inject
import referral.ReferralInfo
import app.analytics.formatSize
import app.analytics.logDebug
import app.analytics.visible

class GoogleDriveBackup : ReminderHost() {
    @Inject
    lateinit var googleDriveHelper: GoogleDriveHelper

    @Inject
    lateinit var backupHelper: BackupHelper

    /**
     * Unsynchronized lazy, since it is only touched on the main thread, first by setContentView in
     * onCreate.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        GoogleDriveBackupBinding.inflate(layoutInflater)
    }

    /**
     * Raised only by the restore button, just before it launches the same sign-in intent the drive
     * button uses; nothing in this class clears it.
     */
    var pendingRestore = false

    /**
     * Registered as a property so it exists before the activity starts, as the result API
     * requires; Google's account chooser answers here (onSignInResult refreshes the settings views).
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            lifecycleScope.launch { onSignInResult() }
        }

    fun updateBackupInfo() {
        logDebug("Backup Detail > ${backupHelper.backupInfo}")
        // Null means no backup is known: both rows are hidden and their text falls back to "-".
        // Otherwise the date comes from modified and the size from size.
        val backupInfo = backupHelper.backupInfo
        binding.apply {
            driveInfo.visible = backupInfo != null
            sizeInfo.visible = backupInfo != null

            driveInfo.text = getString(
                R.string.backup_drive_backup_info,
                if (backupInfo != null) formatDateTime(backupInfo.modified) else "-"
            )
            sizeInfo.text =
                getString(R.string.backup_drive_backup_data_info, backupInfo?.size?.formatSize() ?: "-")
        }
    }

    fun updateSettingsViews() {
        binding.apply {
            backup.setText(
                getString(
                    if (!settings.prefs.getBoolean("DRIVE_AUTHORIZED", false)) R.string.backup_drive_button
                    else R.string.save_now
                )
            )
            backupFrequency.text =
                backupHelper.frequencyText(backupHelper.prefs.getInt("BACKUP_FREQUENCY", 2))
            wifiCellularInfo.text =
                backupHelper.wifiCellularText(backupHelper.prefs.getInt("WIFI_CELLULAR_INFO", 1))
            val referralInfo: ReferralInfo? = settings.referralInfo()
            driveSettings.visible = settings.prefs.getBoolean("DRIVE_AUTHORIZED", false)
            driveAccount.text =
                referralInfo?.referrer()?.email() ?: referralInfo?.referrer()?.name() ?: ("-")
            updateBackupInfo()
        }
    }

    fun setLoading(loading: Boolean) {
        binding.apply {
            backup.visible = !loading
            restoreNow.visible = !loading
            progress.visible = loading
            // The busy state hides the buttons but only disables restore, so restore stays on
            // screen.
            restore.isEnabled = !loading
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.settings_backup_drive))

        binding.apply {
            restoreNow.setOnClickListener {
                startActivity(Intent(this@GoogleDriveBackup, RestoreBackupActivity::class.java))
            }

            signOut.setOnClickListener {
                // Sign-out does not return through resultLauncher, so the views are refreshed by
                // hand right after it.
                googleDriveHelper.signOut(true)
                updateSettingsViews()
            }

            driveButton.setOnClickListener {
                resultLauncher.launch(googleDriveHelper.signInIntent)
            }

            restore.setOnClickListener {
                pendingRestore = true
                resultLauncher.launch(googleDriveHelper.signInIntent)
            }

            // Pro users start a backup once signed in and authorized; others see the paywall.
            backup.setOnClickListener(DispatchingClickListener2(this@GoogleDriveBackup, 5))

            // The automatic backup's frequency and network choices.
            backupFrequency.setOnClickListener(ActionClickListener2(this@GoogleDriveBackup, 5))
            wifiCellularInfo.setOnClickListener(DispatchClickListener(this@GoogleDriveBackup, 6))
        }

        // Loading is on while any work under this unique name is ENQUEUED or RUNNING. An empty
        // list, or one holding only finished entries, turns it off.
        WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("BACKUP_WORKER")
            .observe(this) { workInfos ->
                setLoading(
                    workInfos.firstOrNull { info ->
                        info.state == WorkInfo.State.ENQUEUED || info.state == WorkInfo.State.RUNNING
                    } != null
                )
                // A finished backup shows its date and size.
                updateBackupInfo()
            }

        // Fills the views once at start; the observer adds the loading state and the backup info
        // when it first delivers.
        updateSettingsViews()
    }
}
