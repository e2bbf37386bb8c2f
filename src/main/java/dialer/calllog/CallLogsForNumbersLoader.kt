/*
 * Loads ungrouped call log entries whose stored number contains any variant of the given phone
 * numbers. Each number is expanded into its original, normalized and alternate forms, all variants
 * are OR'ed into one LIKE query, and RecentCallRowMapper appends one CallItem per row in
 * newest-first order. The row count comes from callLimit or the show_all_logs preference, and
 * contacts are attached after the query.
 */
package dialer.calllog

import android.Manifest
import android.provider.CallLog.Calls
import calls.CallLogUtils
import core.AppContextHolder
import app.errors.ErrorReporter
import models.CallItem
import prefs.CallPreferences
import app.prefs.PhoneNumberHelper

/**
 * Loads call logs for multiple phone numbers.
 * Handles normalization of phone numbers.
 * 
 * Usage:
 * ```
 * val loader = CallLogsForNumbersLoader(repository, listOf(phoneNumber), -1)
 * val calls = loader.load()
 * ```
 */
class CallLogsForNumbersLoader internal constructor(
    private val repository: ContactCallRepository,
    private val phoneNumbers: List<String>,
    private val callLimit: Int
) {
    
    suspend fun load(): ArrayList<CallItem> {
        val context = AppContextHolder.application
            ?: return ArrayList()
        
        // Check permission
        if (!CallLogUtils.hasPermission(context, Manifest.permission.READ_CALL_LOG)) {
            return ArrayList()
        }
        
        val recentCalls = ArrayList<CallItem>()
        
        // Each variant list starts with the raw number; normalized and alternate forms are added
        // only when non-null and not already present, so an already normalized number yields no
        // duplicate.
        val possibleNumbersList = phoneNumbers.map { phone ->
            val possibleNumbers = mutableListOf<String>()
            
            // Add the original number
            possibleNumbers.add(phone)
            
            // Add normalized number
            val normalizedNumber = PhoneNumberHelper.normalizeNumber(phone)
            if (normalizedNumber != null && !possibleNumbers.contains(normalizedNumber)) {
                possibleNumbers.add(normalizedNumber)
            }
            
            // Add alternate format
            val alternateFormat = PhoneNumberHelper.alternateNumber(phone)
            if (alternateFormat != null && !possibleNumbers.contains(alternateFormat)) {
                possibleNumbers.add(alternateFormat)
            }
            
            possibleNumbers
        }
        
        // distinct also removes variants shared between different input numbers.
        val allPossibleNumbers = possibleNumbersList.flatten().distinct()
        
        try {
            // Build selection for numbers
            val selection: String?
            val selectionArgs: Array<String>
            
            // An empty input list leaves selection null, which matches every row up to the limit
            // rather than none.
            if (allPossibleNumbers.isNotEmpty()) {
                val selectionBuilder = StringBuilder()
                allPossibleNumbers.forEachIndexed { index, number ->
                    if (index > 0) selectionBuilder.append(" OR ")
                    selectionBuilder.append("number LIKE ?")
                }
                selection = selectionBuilder.toString()
                // Two variants give "number LIKE ? OR number LIKE ?" with arguments "%a%" and
                // "%b%", so partial matches are included.
                selectionArgs = allPossibleNumbers.map { "%$it%" }.toTypedArray()
            } else {
                selection = null
                selectionArgs = emptyArray()
            }

            val uri = Calls.CONTENT_URI
            // Unlike the grouping query, features is not requested, because this mapper does not
            // read it.
            val projection = arrayOf(
                "_id",
                "number",
                "name",
                "photo_uri",
                "date",
                "duration",
                "type",
                "subscription_id"
            )
            val sortOrderBase = Calls._ID + " DESC "
            
            val numberToSimIdMap = emptyMap<String, Int>().toMutableMap()
            val simColorMap = emptyMap<String, Int>().toMutableMap()
            CallLogUtils.getContactSimEntries(context).forEach { 
                numberToSimIdMap[it.handle.id] = it.simId
            }
            CallLogUtils.getContactSimEntries(context).forEach { 
                simColorMap[it.handle.id] = it.color
            }
            
            // callLimit chooses the limit: any value of 0 or more is used as is (20 gives "_id
            // DESC LIMIT 20"), anything below -1 removes the limit, and exactly -1 falls back to
            // show_all_logs or the default of 300.
            val sortOrder = sortOrderBase + when {
                callLimit > -1 -> "LIMIT $callLimit"
                callLimit < -1 -> ""
                CallPreferences.getPreferences(context)?.getBoolean("show_all_logs", false) == true -> ""
                else -> "LIMIT 300"
            }
            
            val mapper = RecentCallRowMapper(
                numberToSimIdMap,
                simColorMap,
                recentCalls
            )
            CallLogUtils.queryCallLog(
                context, uri, projection, selection, selectionArgs, sortOrder, true, mapper
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReporter.get().report(e)
        }
        
        val callLogContacts = CallLogUtils.getCallLogContacts(context)
        recentCalls.forEach {
            it.contact = CallLogUtils.findContact(context, it.number, callLogContacts)
        }

        return recentCalls
    }
}
