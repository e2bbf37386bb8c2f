package com.zenvovo.phoneapp.background

import androidx.concurrent.futures.await
import androidx.work.workDataOf
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Publishes one restore progress value on the worker's progress data ("Progress", with
 * "WorkResult" WR_RUNNING), the way the worker itself reports a running restore; [completion] is
 * the continuation the job was created with (null when built to be launched).
 */
class RestoreProgressCoroutine(
    private val worker: RestoreWorker,
    private val progress: Int,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        worker.setProgressAsync(workDataOf("Progress" to progress, "WorkResult" to "WR_RUNNING")).await()
    }
}
