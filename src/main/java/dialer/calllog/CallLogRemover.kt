/*
 * Deletes call log rows by _id through the content resolver, doing nothing without an application
 * context or WRITE_CALL_LOG permission.
 */
package dialer.calllog

import android.Manifest
import android.provider.CallLog.Calls
import app.analytics.AppUtils
import calls.CallLogUtils
import core.AppContextHolder

/**
 * Removes call log entries from system database.
 * 
 * Usage:
 * ```
 * val remover = CallLogRemover(repository, listOf(123, 456))
 * remover.remove()
 * ```
 */
class CallLogRemover(private val repository: ContactCallRepository, private val ids: List<Int>) {
    
    suspend fun remove() {
        val context = AppContextHolder.application
            ?: return
        
        // Check permission
        if (!CallLogUtils.hasPermission(context, Manifest.permission.WRITE_CALL_LOG)) {
            return
        }
        
        // Logs before the empty check, so an empty list is still logged.
        AppUtils.log("Call logs to be deleted $ids")
        // Delete by IDs
        if (ids.isNotEmpty()) {
            val uri = Calls.CONTENT_URI
            
            // Delete in chunks of 30 ids
            ids.chunked(30).forEach { chunk ->
                val selection = Calls._ID + " IN (" + CallLogUtils.questionMarks(chunk.size).trimEnd(
                    ','
                ) + ")"
                val selectionArgs = chunk.map { it.toString() }.toTypedArray()
                context.contentResolver.delete(uri, selection, selectionArgs)
            }
        }
    }
}
