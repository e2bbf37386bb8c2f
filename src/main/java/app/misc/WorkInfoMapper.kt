/*
 * Turns a list of work status rows into WorkStatus objects, and also logs accepted values at debug
 * level. For each row, the id is parsed as a UUID, the tags are copied into a HashSet and the
 * first progress entry is taken. Periodicity comes from a non-zero interval, and a next schedule
 * time is computed only for enqueued work. A null list maps to null.
 */
package app.misc

import androidx.work.Data
import functions.ValueConsumer
import logging.Logger
import transform.Transformer
import work.WorkStatus
import workdb.WorkDefinition
import java.util.HashSet
import java.util.UUID

class WorkInfoMapper : ValueConsumer, Transformer {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): Any? {
        val list = value as List<WorkDefinition.StatusRow>?
        return list?.map { row ->
            val progressList = row.progress
            // Only the first progress entry is used; an empty list falls back to Data.EMPTY.
            val progress = if (progressList.isNotEmpty()) progressList[0] else Data.EMPTY
            // A malformed id makes UUID.fromString throw IllegalArgumentException, which aborts
            // the whole mapping.
            val id = UUID.fromString(row.id)
            val tags = HashSet(row.tags)
            val intervalDuration = row.intervalDuration
            // An interval of 0 means the work is not periodic. For example, interval 900000 with
            // flex 300000 gives Periodicity(900000, 300000).
            val periodicityInfo =
                if (intervalDuration != 0L) {
                    WorkStatus.Periodicity(intervalDuration, row.flexDuration)
                } else {
                    null
                }
            val enqueued = WorkStatus.Phase.ENQUEUED
            val runAttemptCount = row.runAttemptCount
            val initialDelay = row.initialDelay
            val state = row.state
            // Work in any state other than ENQUEUED gets Long.MAX_VALUE as its next schedule time.
            val nextScheduleTimeMillis =
                if (state == enqueued) {
                    WorkDefinition.TAG
                    // Within this branch the first argument reduces to runAttemptCount > 0, and
                    // the periodic flag is true when the interval is non-zero.
                    WorkDefinition.Scheduling.calculateNextRunTime(
                        state == enqueued && runAttemptCount > 0,
                        runAttemptCount,
                        row.backoffPolicy,
                        row.backoffDelayDuration,
                        row.lastEnqueueTime,
                        row.periodCount,
                        intervalDuration != 0L,
                        initialDelay,
                        row.flexDuration,
                        intervalDuration,
                        row.nextScheduleTimeOverride,
                    )
                } else {
                    Long.MAX_VALUE
                }
            WorkStatus(
                id,
                row.state,
                tags,
                row.output,
                progress,
                runAttemptCount,
                row.generation,
                row.constraints,
                initialDelay,
                periodicityInfo,
                nextScheduleTimeMillis,
                row.stopReason,
            )
        }
    }

    override fun accept(value: Any?) {
        // The accepted value is only logged, so it can be any type or null.
        Logger.debug("App foreground rate limited ? : $value")
    }

}
