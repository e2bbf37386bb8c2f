package com.zenvovo.phoneapp.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.backup.ReminderHelper
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo

/**
 * Sets again the alarm of every note whose reminder is still to come and not yet shown, as after a
 * reboot or a restore, when AlarmManager has forgotten them.
 */
class ReminderSchedulerWork(
    context: Context,
    params: WorkerParameters,
    private val joltNotesRepo: JoltNotesRepo,
    private val reminderHelper: ReminderHelper,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val now = System.currentTimeMillis()
        var count = 0
        joltNotesRepo.getAllReminderNotes().forEach { note ->
            if (!note.notified && note.reminderTimeMillis > now) {
                if (reminderHelper.setReminder(note.id, note.reminderTimeMillis)) count++
            }
        }
        return Result.success(androidx.work.workDataOf("Scheduled" to count))
    }

    companion object {
        /** The unique work that the boot and the restore queue. */
        const val TAG = "reminder_scheduler"
    }
}
