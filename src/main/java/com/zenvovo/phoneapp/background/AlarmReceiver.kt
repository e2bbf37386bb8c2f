/*
 * Turns a reminder broadcast into a notification. onReceive filters on the action and note id,
 * then hands the work to an IO coroutine under goAsync, so the database read and write run off the
 * main thread while the broadcast stays alive. The coroutine loads the note, shows it through
 * showReminder and stores notified = true so later deliveries skip it. finish runs whether this
 * succeeds or throws.
 */
package com.zenvovo.phoneapp.background

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.analytics.AppUtils
import app.ui.NotificationUtil
import background.workers.InjectingAlarmReceiver
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.repo.JoltNotesRepo
import com.zenvovo.phoneapp.modules.dialer.activities.NotesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fires when a note's reminder is due: shows the note as a notification and marks it notified.
 * The injector fills [joltNotesRepo] and [notificationUtil] in the base class's onReceive.
 */
class AlarmReceiver : InjectingAlarmReceiver() {

    lateinit var joltNotesRepo: JoltNotesRepo

    lateinit var notificationUtil: NotificationUtil

    override fun onReceive(context: Context, intent: Intent) {
        // Must run before the repo or notificationUtil is touched, or reading those lateinit
        // fields throws.
        super.onReceive(context, intent)
        if (intent.action != ACTION_NOTE_REMINDER) return
        val noteId = intent.getLongExtra(EXTRA_NOTE_ID, -1L)
        // A missing extra reads as -1, so it ends here with nothing shown, as does any id of 0 or
        // below.
        if (noteId <= 0L) return
        // Lets the receiver outlive this method's return; the finish in the finally block releases
        // it.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val note = joltNotesRepo.getNotesById(noteId)
                // Shown at most once per stored note: a repeat alarm finds notified true and does
                // nothing.
                if (note != null && !note.notified) {
                    showReminder(context, noteId, note.title.orEmpty(), note.note.orEmpty())
                    note.notified = true
                    joltNotesRepo.updateNotes(note)
                }
            } catch (e: Exception) {
                AppUtils.logError("Reminder failed > ${e.message}")
            } finally {
                pending.finish()
            }
        }
    }

    private fun showReminder(context: Context, noteId: Long, title: String, text: String) {
        val channelId = notificationUtil.getChannelId(context.getString(R.string.note_reminders), true)
        val open = Intent(context, NotesActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Using the note id as request code keeps each note's tap intent apart from other notes'
        // intents.
        val contentIntent = PendingIntent.getActivity(
            context, noteId.toInt(), open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_note_reminder)
            .setContentTitle(title.ifEmpty { context.getString(R.string.note_reminder) })
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        // Ids are offset from 7100, so note 5 posts as 7105 and a repeat for the same note
        // replaces it.
        AppUtils.getNotificationManager(context).notify(NOTIFICATION_BASE + noteId.toInt(), notification)
    }

    companion object {
        const val ACTION_NOTE_REMINDER = "com.zenvovo.phoneapp.action.NOTE_REMINDER"
        const val EXTRA_NOTE_ID = "NOTE_ID"
        const val NOTIFICATION_BASE = 7100
    }
}
