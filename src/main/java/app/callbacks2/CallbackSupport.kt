package app.callbacks2

import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity

/** Shows the signed-in Drive account on the restore screen. */
fun RestoreBackupActivity.showSignedInState() = updateAccountInfo()

/** Loads the list of Drive backups on the restore screen. */
fun RestoreBackupActivity.loadBackups() = loadBackup()
