/*
 * Stores a trial that ended a minute ago, sends the boot broadcast and drains the main looper so a
 * receiver for it runs there, then checks two results: the unique periodic backup work exists once
 * and is enqueued, and the TRIAL_EXPIRED preference is true.
 */
package com.zenvovo.phoneapp.background

import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.backup.FeatureFlags
import app.work.BackupWorkScheduler
import com.zenvovo.phoneapp.data.model.TrialInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The boot broadcast plans the periodic backup again and ends a trial whose time is up. */
@RunWith(RobolectricTestRunner::class)
class RebootReceiverTest {

    @Test
    fun bootReschedulesTheBackupAndEndsAnExpiredTrial() {
        val app = RuntimeEnvironment.getApplication()
        // Minus 60_000 ms puts the end one minute in the past, so the trial already counts as over
        // when the boot is handled.
        FeatureFlags.saveTrialInfo(TrialInfo(endsOn = System.currentTimeMillis() - 60_000L, type = FeatureFlags.TYPE_TRIAL))

        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        // The five-second timeout makes a stuck query throw instead of hanging the test.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(BackupWorkScheduler.PERIODIC_BACKUP)
            .get(5, TimeUnit.SECONDS)
        // Comparing whole lists means no entry or a second entry fails too.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state })
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("TRIAL_EXPIRED", false))
    }
}
