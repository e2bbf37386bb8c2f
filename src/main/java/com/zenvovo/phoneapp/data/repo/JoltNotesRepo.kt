/*
 * Sits between callers and the notes DAO and adds side effects around writes. Adding and updating
 * a note stamps its timestamps, logs an analytics event and schedules a backup. Deleting logs an
 * event but schedules no backup. Restoring a batch inserts it without logging and schedules
 * reminder work instead. Reads pass straight through as LiveData, a suspend list or a
 * non-suspending list.
 */
package com.zenvovo.phoneapp.data.repo

import app.analytics.AppUtils
import androidx.lifecycle.LiveData
import app.work.BackupWorkScheduler
import com.zenvovo.phoneapp.background.ReminderSchedulerWork
import app.callbacks4.JoltNotesDao
import analytics.AnalyticsEvent
import app.notes.JoltNote
import app.analytics.Analytics

class JoltNotesRepo(
    private val dao: JoltNotesDao,
) {

    /**
     * Both timestamps are written into the caller's object before the insert, so the stored row
     * and the caller's copy carry the same values. The returned id is whatever the DAO insert
     * gives back.
     */
    suspend fun addNotes(joltNote: JoltNote): Long {
        AppUtils.logEvent(AnalyticsEvent("NR_ADDED", 1))
        joltNote.apply {
            createdTime = System.currentTimeMillis()
            updatedTime = System.currentTimeMillis()
        }
        val noteId = dao.insertAndGetId(joltNote)
        BackupWorkScheduler.scheduleBackup()
        return noteId
    }


    suspend fun deleteJoltNotes(joltNote: JoltNote) {
        Analytics.logEvent("NR_DELETED", 1)
        dao.delete(joltNote)
    }


    fun getAllNotes(): LiveData<List<JoltNote>> {
        return dao.observeAll()
    }

    suspend fun getAllReminderNotes(): List<JoltNote> {
        return dao.getAll()
    }

    /**
     * Unlike the other reads this is not a suspend function, and it may return null.
     */
    fun getAllNotesInstantly(): List<JoltNote>? {
        return dao.getAllSync()
    }

    suspend fun getNotesById(noteId: Long): JoltNote? {
        return dao.getById(noteId)
    }

    suspend fun restoreAddNotes(userNotes: List<JoltNote>) {
        dao.insertAll(userNotes)
        // The restored notes' reminders get their alarms.
        BackupWorkScheduler.schedule(ReminderSchedulerWork::class.java, ReminderSchedulerWork.TAG)
    }

    suspend fun searchNotes(search: String): List<JoltNote>? {
        return dao.getByQuery(search)
    }

    /**
     * Only updatedTime is refreshed, so createdTime keeps the value already in the passed note.
     * The save goes through dao.insert.
     */
    suspend fun updateNotes(joltNote: JoltNote) {
        AppUtils.logEvent(AnalyticsEvent("NR_UPDATED", 1))
        joltNote.apply {
            updatedTime = System.currentTimeMillis()
        }
        dao.insert(joltNote)
        BackupWorkScheduler.scheduleBackup()
    }

    /**
     * This overload removes a whole batch in one DAO call and logs its own event name.
     */
    suspend fun deleteJoltNotes(selectedNotes: List<JoltNote>) {
        Analytics.logEvent("NR_DELETED_MULTIPLE", 1)
        dao.deleteAll(selectedNotes)
    }


}
