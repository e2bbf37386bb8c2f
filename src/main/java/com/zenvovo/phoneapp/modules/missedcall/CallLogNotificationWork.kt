package com.zenvovo.phoneapp.modules.missedcall

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.ExistingWorkPolicy
import androidx.work.workDataOf
import missedcall.MissedCallNotifier

/**
 * Posts (or clears) the missed-call notification from the call log: the count given in the input
 * data, or -1 to take it from the new missed calls the log holds.
 */
class CallLogNotificationWork(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

    override fun doWork(): Result {
        val count = inputData.getInt(KEY_COUNT, -1)
        val number = inputData.getString(KEY_NUMBER)
        MissedCallNotifier.getInstance(applicationContext).showMissedCallNotification(count, number)
        return Result.success()
    }

    companion object {
        const val KEY_COUNT = "missed_call_count"
        const val KEY_NUMBER = "missed_call_number"
        private const val UNIQUE_NAME = "missed_call_notification"

        @JvmStatic
        fun enqueue(context: Context, count: Int = -1, number: String? = null) {
            val request = OneTimeWorkRequestBuilder<CallLogNotificationWork>()
                .setInputData(workDataOf(KEY_COUNT to count, KEY_NUMBER to number))
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(UNIQUE_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
