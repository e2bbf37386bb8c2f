/*
 * Opens the backup page through the home's Settings, picks a frequency in its dialog, and checks
 * the unique periodic backup work and the page's label. The test WorkManager is set up before the
 * page opens and reset after each test, so work from other tests is not counted.
 */
package com.zenvovo.phoneapp.ui.activities.backup

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkManager
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/** The backup page's (Settings, Backup) frequency choice plans the automatic backup at that interval and shows it. */
@RunWith(RobolectricTestRunner::class)
class BackupScheduleTest {

    @After
    fun tearDown() = resetTestWorkManager()

    @Test
    fun aChosenFrequencyPlansThePeriodicBackup() {
        val app = RuntimeEnvironment.getApplication() as AppClass
        // This must come before the page opens, because the frequency choice enqueues work through
        // WorkManager.
        initTestWorkManager(app)
        val settings = openSettings(launchHome())
        tapSetting(settings, "backup_restore")
        val page = openNext(settings, GoogleDriveBackup::class.java)

        page.binding.backupFrequency.performClick()
        // Runs the looper so the click's dialog is shown before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Off, daily, weekly, monthly: daily is the second.
        dialog.listView.performItemClick(dialog.listView, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if the unique name holds no work or more than one.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("PERIODIC_BACKUP_WORKER").get().single()
        // Daily is one day: 86,400,000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(1), work.periodicityInfo!!.repeatIntervalMillis)
        // The button shows the chosen frequency's label.
        assertEquals(page.getString(R.string.backup_frequency_daily), page.binding.backupFrequency.text.toString())
    }
}
