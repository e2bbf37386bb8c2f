/*
 * Converts one call log cursor row into a CallItem and either appends it to a list or merges it
 * into a day-and-number group, as chosen by the shared grouping flag.
 */
package dialer.calllog

import android.database.Cursor
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.provider.CallLog.Calls
import app.analytics.AppUtils
import app.analytics.getInt
import app.analytics.getLong
import app.analytics.getString
import models.CallItem
import strings.StringUtils
import java.util.Date
import kotlin.jvm.internal.Ref

internal class GroupingCallRowMapper(
    private val numberToSimIdMap: Map<String, Int>,
    private val simColor: Map<String, Int>,
    private val groupSubsequentCalls: Ref.BooleanRef,
    private val callMap: MutableMap<String, CallItem>,
    private val recentCalls: MutableList<CallItem>,
) : (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {
        val id = cursor.getInt("_id")
        val number = cursor.getString("number")
        val name = cursor.getString("name").ifEmpty { number }
        val photo = cursor.getString("photo_uri")
        // Stored dates are milliseconds; dividing by 1000 keeps whole seconds, which the grouping
        // key multiplies back.
        val date = (cursor.getLong("date") / 1000).toInt()
        val duration = cursor.getInt("duration")
        val typeInt = cursor.getInt("type")
        val subscriptionId = cursor.getString("subscription_id")
        val simId = numberToSimIdMap[subscriptionId] ?: -1
        val simColor = simColor[subscriptionId]

        val features = cursor.getInt("features")
        // Feature flags are read only on API levels that define them; on older devices both flags
        // stay false.
        val isWifiCall = SDK_INT >= Build.VERSION_CODES.R && (features and Calls.FEATURES_WIFI) != 0
        val isVideoCall = SDK_INT >= Build.VERSION_CODES.O && (features and Calls.FEATURES_VIDEO) != 0
        val callItem = CallItem(
            id,
            number,
            name,
            photo,
            date,
            duration,
            typeInt,
            simId,
            ArrayList(),
            simColor,
            isWifiCall,
            isVideoCall
        )

        if (groupSubsequentCalls.element) {
            // For example, two missed calls from one number on the same day share the key
            // "<day>-<number>-missed-rejected"; an answered call that day gets the plain key and a
            // blocked one the "-blocked" key, so each forms a separate group.
            var key = AppUtils.formatDate(Date(date * 1000L).time, "dd MMM yyyy") + "-" + number
            when (typeInt) {
                Calls.MISSED_TYPE, Calls.REJECTED_TYPE -> {
                    key = StringUtils.concat(key, "-missed-rejected")
                }

                Calls.BLOCKED_TYPE -> {
                    key = StringUtils.concat(key, "-blocked")
                }
            }
            // Rows arrive newest first, so the first item for a key represents the group and later
            // rows only add their ids to its groupedCallIds.
            if (!callMap.containsKey(key)) {
                callMap[key] = callItem
            } else {
                // Multiple calls grouped
                callMap[key]?.groupedCallIds?.add(id)
            }
        } else {
            recentCalls.add(callItem)
        }
    }
}
