/*
 * Converts each call log cursor row into a CallItem and appends it to the shared list in cursor
 * order, with no grouping.
 */
package dialer.calllog

import android.database.Cursor
import app.analytics.getInt
import app.analytics.getLong
import app.analytics.getString
import models.CallItem

internal class RecentCallRowMapper(
    private val numberToSimIdMap: Map<String, Int>,
    private val simColor: Map<String, Int>,
    private val recentCalls: MutableList<CallItem>,
) : (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {
        val id = cursor.getInt("_id")
        val number = cursor.getString("number")
        // An empty cached name falls back to the number, so an unnamed call shows its number.
        val name = cursor.getString("name").ifEmpty { number }
        val photo = cursor.getString("photo_uri")
        val date = (cursor.getLong("date") / 1000).toInt()
        val duration = cursor.getInt("duration")
        val typeInt = cursor.getInt("type")
        val subscriptionId = cursor.getString("subscription_id")
        // Unknown subscription ids get sim id -1 and a null color.
        val simId = numberToSimIdMap[subscriptionId] ?: -1
        val simColor = simColor[subscriptionId]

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
            false,
            false
        )
        recentCalls.add(callItem)
    }
}
