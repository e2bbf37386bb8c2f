package workdb

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec

/**
 * WorkManager's stored work (WorkSpec) under the names of the app's copied info mapper.
 */
object WorkDefinition {

    /** WorkManager's log tag for its work table. */
    const val TAG = "WM-WorkSpec"

    /** One row of the work-info query: a work's id, state, timing, tags and progress. */
    class StatusRow(
        val id: String,
        val state: WorkInfo.State,
        val output: Data,
        val initialDelay: Long,
        val intervalDuration: Long,
        val flexDuration: Long,
        val constraints: Constraints,
        val runAttemptCount: Int,
        val backoffPolicy: BackoffPolicy,
        val backoffDelayDuration: Long,
        val lastEnqueueTime: Long,
        val periodCount: Int,
        val generation: Int,
        val nextScheduleTimeOverride: Long,
        val stopReason: Int,
        val tags: List<String>,
        val progress: List<Data>,
    ) {
        /** The same row as WorkManager's own query returns it. */
        constructor(row: WorkSpec.WorkInfoPojo) : this(
            row.id, row.state, row.output, row.initialDelay, row.intervalDuration, row.flexDuration,
            row.constraints, row.runAttemptCount, row.backoffPolicy, row.backoffDelayDuration,
            row.lastEnqueueTime, row.periodCount, row.generation, row.nextScheduleTimeOverride,
            row.stopReason, row.tags, row.progress,
        )
    }

    /** When a work runs next: WorkManager's own calculation. */
    object Scheduling {
        @JvmStatic
        fun calculateNextRunTime(
            isBackedOff: Boolean,
            runAttemptCount: Int,
            backoffPolicy: BackoffPolicy,
            backoffDelayDuration: Long,
            lastEnqueueTime: Long,
            periodCount: Int,
            isPeriodic: Boolean,
            initialDelay: Long,
            flexDuration: Long,
            intervalDuration: Long,
            nextScheduleTimeOverride: Long,
        ): Long = WorkSpec.calculateNextRunTime(
            isBackedOff, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime,
            periodCount, isPeriodic, initialDelay, flexDuration, intervalDuration, nextScheduleTimeOverride,
        )
    }
}
