/*
 * When it gets a broadcast, it schedules the backup work and the reminder work again, then checks
 * the app's feature flags. If the flags are not valid, it calls handleExpiry with the trial's end
 * date and a key chosen by the trial type.
 */
package com.zenvovo.phoneapp.background

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.analytics.log
import app.backup.FeatureFlags
import utils.handleExpiry
import app.work.BackupWorkScheduler

class RebootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        BackupWorkScheduler.schedule()
        // The alarms of the notes' reminders do not outlive a reboot: they are set again.
        BackupWorkScheduler.schedule(ReminderSchedulerWork::class.java, ReminderSchedulerWork.TAG)
        log("RebootReceiver received action > ${intent.action}")
        if (!FeatureFlags.isValid()) {
            val trialInfo = FeatureFlags.getTrialInfo()
            if (trialInfo.type == "TYPE_ADS_FREE") {
                handleExpiry(trialInfo.endsOn, context, "ADS_FREE_EXPIRED")
            } else if (trialInfo.type.isEmpty() || trialInfo.type == "TYPE_TRIAL") {
                handleExpiry(trialInfo.endsOn, context, "TRIAL_EXPIRED")
            }
        }

    }
}
