/*
 * Reads the system call log and turns it into CallItem rows for a list. It returns an empty list
 * when there is no application context or no READ_CALL_LOG permission. load builds a selection
 * from either a number fragment or the stored call type filter, then hands each cursor row to
 * GroupingCallRowMapper, which writes into a shared map or a shared list depending on the grouping
 * flag. Afterwards each item gets its contact attached, and blocked entries may be dropped based
 * on a preference.
 */
package dialer.calllog

import android.Manifest
import android.provider.CallLog.Calls
import calls.CallLogUtils
import core.AppContextHolder
import app.errors.ErrorReporter
import app.lambdas.MultiActionLambda
import models.CallItem
import prefs.CallPreferences
import kotlin.jvm.internal.Ref

/**
 * Loads all call logs with optional filtering.
 * Returns list of CallItem for display in call log lists.
 * 
 * Usage:
 * ```
 * val loader = AllCallLogsLoader(repository, specificNumber = "")
 * val calls = loader.load()
 * ```
 */
class AllCallLogsLoader internal constructor(
    private val repository: ContactCallRepository,
    private val specificNumber: String
) {
    
    suspend fun load(): ArrayList<CallItem> {
        val preference = repository.dataSource.preference
        
        val context = AppContextHolder.application
            ?: return ArrayList()
        
        // Check permission
        if (!CallLogUtils.hasPermission(context, Manifest.permission.READ_CALL_LOG)) {
            return ArrayList()
        }
        
        val callMap = mutableMapOf<String, CallItem>()
        val recentCalls = ArrayList<CallItem>()
        // Held in a Ref so the mapper reads its final value on every row; it defaults to true when
        // the preference store is missing.
        val groupSubsequentCalls = Ref.BooleanRef()
        groupSubsequentCalls.element = CallPreferences.getPreferences(context)
            ?.getBoolean("group_calls", true)
            ?: true
        
        try {
            val selectionArgs = mutableListOf<String>()
            val selection = StringBuilder()
            
            // If specific number is provided, filter by that number
            if (specificNumber.isNotEmpty()) {
                // Filtering to one number turns grouping off, so each matching row becomes its own
                // item; the LIKE pattern matches any stored number containing the fragment, e.g.
                // "55" matches "+15551234".
                groupSubsequentCalls.element = false
                selectionArgs.add("%$specificNumber%")
                "number LIKE ?".also(selection::append)
            } else {
                // Apply call type filter from app preferences
                val callTypeFilter = preference.getCallTypeFilter()
                // A filter value of -1 adds no type condition, leaving the selection empty.
                if (callTypeFilter != -1) {
                    if (selection.isNotEmpty()) {
                        selection.append(" AND ")
                    }
                    "type = ?".also(selection::append)
                    selectionArgs.add(callTypeFilter.toString())
                }
            }
            
            val selArray = selectionArgs.toTypedArray()

            val uri = Calls.CONTENT_URI
            val projection = arrayOf(
                "_id",
                "number",
                "name",
                "photo_uri",
                "date",
                "duration",
                "type",
                "subscription_id",
                "features"
            )
            val sortOrderBase = Calls._ID + " DESC "
            
            val numberToSimIdMap = emptyMap<String, Int>().toMutableMap()
            val simColorMap = emptyMap<String, Int>().toMutableMap()
            CallLogUtils.getContactSimEntries(context).forEach { 
                numberToSimIdMap[it.handle.id] = it.simId
                simColorMap[it.handle.id] = it.color
            }
            
            // The limit is appended after the ordering, so the default query reads "_id DESC LIMIT
            // 300", the newest 300 rows; with show_all_logs set it is just "_id DESC ".
            val sortOrder = sortOrderBase + 
                (if (CallPreferences.getPreferences(context)?.getBoolean("show_all_logs", false) == true) "" else "LIMIT 300")
            
            val selectionStr = if (selection.isNotEmpty()) selection.toString() else null
            val mapper = GroupingCallRowMapper(
                numberToSimIdMap,
                simColorMap,
                groupSubsequentCalls,
                callMap,
                recentCalls
            )
            CallLogUtils.queryCallLog(
                context, uri, projection, selectionStr, selArray, sortOrder, true, mapper
            )

            // If grouping didn't populate recentCalls, use the map values
            if (recentCalls.isEmpty()) {
                recentCalls.addAll(callMap.values)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReporter.get().report(e)
        }
        
        val callLogContacts = CallLogUtils.getCallLogContacts(context)
        recentCalls.forEach {
            it.contact = CallLogUtils.findContact(context, it.number, callLogContacts)
        }

        // Defaults to keeping blocked calls; only an explicit false removes each item for which
        // the MultiActionLambda built from the contact list returns true.
        if (!preference.prefs.getBoolean("BLOCKED_CALLS_IN_RECENT", true)) {
            val isBlockedCall = MultiActionLambda(1, context, callLogContacts)
            recentCalls.removeAll { isBlockedCall.invoke(it) as Boolean }
        }

        return recentCalls
    }
}
