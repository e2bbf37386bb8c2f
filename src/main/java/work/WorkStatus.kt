package work

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.WorkInfo
import java.util.UUID

/**
 * WorkManager's [WorkInfo] under the names of the app's copied info mapper: calling it builds the
 * WorkInfo, [Periodicity] is its periodicity info and [Phase] holds its states.
 */
object WorkStatus {

    operator fun invoke(
        id: UUID,
        state: WorkInfo.State,
        tags: Set<String>,
        outputData: Data,
        progress: Data,
        runAttemptCount: Int,
        generation: Int,
        constraints: Constraints,
        initialDelayMillis: Long,
        periodicityInfo: WorkInfo.PeriodicityInfo?,
        nextScheduleTimeMillis: Long,
        stopReason: Int,
    ): WorkInfo = WorkInfo(
        id, state, tags, outputData, progress, runAttemptCount, generation, constraints,
        initialDelayMillis, periodicityInfo, nextScheduleTimeMillis, stopReason,
    )

    /** The repeat interval and flex period of periodic work. */
    @Suppress("FunctionName")
    fun Periodicity(repeatIntervalMillis: Long, flexIntervalMillis: Long): WorkInfo.PeriodicityInfo =
        WorkInfo.PeriodicityInfo(repeatIntervalMillis, flexIntervalMillis)

    /** The states of a unit of work. */
    object Phase {
        @JvmField val ENQUEUED = WorkInfo.State.ENQUEUED
        @JvmField val RUNNING = WorkInfo.State.RUNNING
        @JvmField val SUCCEEDED = WorkInfo.State.SUCCEEDED
        @JvmField val FAILED = WorkInfo.State.FAILED
        @JvmField val BLOCKED = WorkInfo.State.BLOCKED
        @JvmField val CANCELLED = WorkInfo.State.CANCELLED
    }
}
