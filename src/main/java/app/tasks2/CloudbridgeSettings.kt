package app.tasks2

import com.facebook.GraphResponse
import com.facebook.appevents.cloudbridge.AppEventsCAPIManager

// The Facebook SDK keeps the Conversions API gateway's log tag and its settings handler to
// itself (private / internal to the SDK): they are reached by name, as the SDK's own enable()
// uses them.

/** The log tag of the Conversions API gateway manager. */
internal val AppEventsCAPIManager.TAG: String
    get() = AppEventsCAPIManager::class.java.getDeclaredField("TAG").let {
        it.isAccessible = true
        it.get(null) as String? ?: AppEventsCAPIManager::class.java.canonicalName!!
    }

/** Stores the gateway settings (URL, dataset id, access key) of a "cloudbridge_settings" reply and turns the gateway on. */
internal fun AppEventsCAPIManager.getCAPIGSettingsFromGraphResponse(response: GraphResponse) {
    val method = AppEventsCAPIManager::class.java.methods.first {
        it.name.startsWith("getCAPIGSettingsFromGraphResponse") && it.parameterTypes.contentEquals(arrayOf(GraphResponse::class.java))
    }
    try {
        method.invoke(this, response)
    } catch (e: java.lang.reflect.InvocationTargetException) {
        throw e.targetException
    }
}
