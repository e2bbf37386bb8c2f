/*
 * Restores the app's data from a Google Drive backup that the user picks. loadBackup fetches the
 * file list through GetBackupTask and offers it in a single-choice dialog, keeping the pick in
 * selectedBackupName. Observing the unique RESTORE_WORKER work sets restoreInProgress and the
 * loading views, runs onRestoreFinished on success, and closes the blocking exit dialog on failure
 * or cancel. Signing in with another account returns through resultLauncher, which refreshes the
 * account row.
 */
package com.zenvovo.phoneapp.ui.activities.backup

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import base.ReminderActivity
import com.zenvovo.phoneapp.R
import app.analytics.broadcastEvent
import core.AppContextHolder
import databinding.RestoreBackupBinding
import app.backup.BackupHelper
import app.backup.BillingManager
import helpers.GetBackupTask
import app.backup.GoogleDriveHelper
import app.backup.PreferenceWriter
import app.handlers.MultiActionClickListener
import app.incall3.ClickDispatcher
import app.ui.listeners.DispatchingClickListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import referral.ReferralInfo
import utils.prefs
import app.analytics.runTask
import app.analytics.showToast
import app.analytics.visible

class RestoreBackupActivity : ReminderActivity() {
    companion object { const val DEFAULT_FLAGS = 0 }
    @Inject
    lateinit var googleDriveHelper: GoogleDriveHelper

    @Inject
    lateinit var backupHelper: BackupHelper

    var restoreInProgress = false

    val binding by lazy(LazyThreadSafetyMode.NONE) {
        RestoreBackupBinding.inflate(layoutInflater)
    }
    val billingManager by lazy(LazyThreadSafetyMode.NONE) {
        BillingManager(this)
    }

    /**
     * Not cancelable, with a transparent window background so only the layout's own drawing shows.
     * Back presses during a restore show it, and only the work observer or onRestoreFinished
     * dismisses it.
     */
    val exitDialog by lazy(LazyThreadSafetyMode.NONE) {
        Dialog(this).apply {
            setContentView(R.layout.dialog_restore_in_progress)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
        }
    }

    /**
     * Empty means no backup is chosen; while it is empty, setLoading keeps skip hidden.
     */
    var selectedBackupName = ""

    /** Google's account chooser (the account row's change of account) answers here. */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Runs whatever the chooser returned; handleSignIn is awaited before the account row
            // and the restore button are refreshed.
            lifecycleScope.launch {
                googleDriveHelper.handleSignIn()
                updateAccountInfo()
                setLoading(false)
            }
        }

    fun loadBackup() {
        // Clears any earlier choice first, so an empty result or a cancelled dialog leaves nothing
        // selected.
        selectedBackupName = ""
        setLoading(true)
        runTask(GetBackupTask(googleDriveHelper) { backupFiles ->
            if (isFinishing || isDestroyed) return@GetBackupTask
            if (backupFiles.isNullOrEmpty()) {
                showToast("No backup found.")
            } else {
                val files = backupFiles.map { file ->
                    file.name
                }
                // Index 0 is only highlighted; selectedBackupName changes only when a row is
                // tapped. For files a and b, tapping the second row sets it to b, and the
                // setLoading call that follows shows skip.
                AlertDialog.Builder(this)
                    .setSingleChoiceItems(files.toTypedArray(), 0) { dialog, which ->
                        selectedBackupName = files[which]
                        dialog.dismiss()
                        setLoading(false)
                    }
                    .setOnCancelListener {
                        selectedBackupName = ""
                    }
                    .setTitle("Choose backup file")
                    .show()
            }
            // Runs as soon as the dialog is shown, before any pick, so skip stays hidden until a
            // tapped row's own setLoading call.
            setLoading(false)
        })
    }

    fun updateAccountInfo() {
        binding.apply {
            account.visible = googleDriveHelper.isAuthorized()
            val referralInfo: ReferralInfo? = settings.referralInfo()
            accountEmail.text = referralInfo?.referrer()?.email() ?: ("-")
        }
    }

    fun onRestoreFinished() {
        if (exitDialog.isShowing) {
            exitDialog.dismiss()
        }
        // The write happens only when the application holder is set.
        AppContextHolder.application?.let { app ->
            PreferenceWriter.put(app.prefs, "INTRO_SHOWN", true)
        }
        showToast(getString(R.string.data_restored))
        broadcastEvent("ICON_REFRESH", 1)
    }

    fun setLoading(loading: Boolean) {
        binding.apply {
            loadBackup.visible = !loading
            progress.visible = loading
            skip.visible = !loading && selectedBackupName.isNotEmpty()
            // Restore is enabled whenever the screen is idle and authorized, even if no backup
            // name has been chosen.
            restoreButton.isEnabled = !loading && googleDriveHelper.isAuthorized()
        }
    }

    override fun onBackPressed() {
        // A running restore must not be left by going back
        if (restoreInProgress) {
            exitDialog.show()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.restore_backup))
        billingManager.initialize()

        binding.apply {
            loadBackup.setOnClickListener {
                this@RestoreBackupActivity.loadBackup()
            }

            // Skip opens the home screen; restore needs pro, then restores the chosen backup.
            skip.setOnClickListener(DispatchingClickListener(this@RestoreBackupActivity, 4))

            restoreButton.setOnClickListener(ClickDispatcher(this@RestoreBackupActivity, 3))

            // The signed-in account: a tap signs in with another one.
            account.setOnClickListener(MultiActionClickListener(2, this@RestoreBackupActivity, this))
        }

        WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("RESTORE_WORKER")
            .observe(this) { workInfos ->
                val info = workInfos.firstOrNull()
                restoreInProgress =
                    info?.state == WorkInfo.State.ENQUEUED || info?.state == WorkInfo.State.RUNNING
                setLoading(restoreInProgress)
                // A failure or cancel only closes the exit dialog and shows no toast.
                if (info?.state == WorkInfo.State.SUCCEEDED) onRestoreFinished()
                if ((info?.state == WorkInfo.State.FAILED || info?.state == WorkInfo.State.CANCELLED) &&
                    exitDialog.isShowing
                ) {
                    exitDialog.dismiss()
                }
            }

        updateAccountInfo()
    }
}
