package app.fbevents

import android.content.Context
import com.facebook.appevents.internal.AppEventsLoggerUtility
import com.facebook.internal.AttributionIdentifiers
import org.json.JSONObject

/**
 * The Graph API payload of an app-events activity (an install ping or custom events), as the
 * Facebook SDK builds it.
 */
object EventPayloadBuilder {

    /** The kinds of activity a payload reports. */
    object ActivityType {
        @JvmField
        val MOBILE_INSTALL_EVENT = AppEventsLoggerUtility.GraphAPIActivityType.MOBILE_INSTALL_EVENT

        @JvmField
        val CUSTOM_APP_EVENTS = AppEventsLoggerUtility.GraphAPIActivityType.CUSTOM_APP_EVENTS
    }

    @JvmStatic
    fun build(
        activityType: AppEventsLoggerUtility.GraphAPIActivityType,
        attributionIdentifiers: AttributionIdentifiers?,
        anonymousAppDeviceGUID: String,
        limitEventUsage: Boolean,
        context: Context
    ): JSONObject = AppEventsLoggerUtility.getJSONObjectForGraphAPICall(
        activityType, attributionIdentifiers, anonymousAppDeviceGUID, limitEventUsage, context
    )
}
