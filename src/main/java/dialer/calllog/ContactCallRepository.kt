package dialer.calllog

import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import models.CallItem

/**
 * The device's call log as the recents and history screens read it: loads all calls (or those of
 * one number), the calls of a set of numbers, and deletes calls by id. The loaders read the
 * settings through [dataSource].
 */
class ContactCallRepository(@JvmField val preference: JoltPreference) {

    /** Where the loaders read the app's settings from (this repository, holding [preference]). */
    val dataSource: ContactCallRepository get() = this

    /** Every call, or only those of [specificNumber] when it is not empty. */
    suspend fun getAllCallLogs(specificNumber: String = ""): ArrayList<CallItem> =
        AllCallLogsLoader(this, specificNumber).load()

    /** The calls of [phoneNumbers], at most [callLimit] of them (-1: all). */
    suspend fun getCallLogsForNumbers(phoneNumbers: List<String>, callLimit: Int = -1): ArrayList<CallItem> =
        CallLogsForNumbersLoader(this, phoneNumbers, callLimit).load()

    /** Removes the call-log rows with these ids. */
    suspend fun deleteCallLogs(ids: List<Int>) = CallLogRemover(this, ids).remove()
}
