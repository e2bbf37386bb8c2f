/*
 * Chooses the call-screen configuration for a call and logs one analytics event the first time
 * each configuration key is seen. getCallConfig is the entry point. It checks the background
 * preference, lazily creates a default config in currentConfig, derives a key from the call and
 * returns a cached config when one exists. On a cache miss it gets a config from DhunUtil and
 * hands it to recordPlayed, which both stores it in configCache and logs. getCallConfig then reads
 * the result back out of the cache, so the two methods must stay in step.
 */
package app.callscreen

import android.content.Context
import android.telecom.Call
import app.analytics.AppUtils
import app.analytics.Analytics
import app.config.CallScreenConfigFactory
import app.contacts.ContactsHelper
import analytics.AnalyticsEvent
import app.incall.menu.CallUtils
import android.telephony.PhoneNumberUtils
import com.zenvovo.phoneapp.data.repo.AssignedContactsRepo
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.zenvovo.phoneapp.utils.utilities.DhunUtil

class CallScreenManager(val context: Context,
                        val settings: ContactsHelper,
                        val contactsRepo: AssignedContactsRepo,
                        val preference: JoltPreference) {
    /**
     * Keyed by normalized number, "conference_call" or "xyz". An entry is written only once per
     * key, so later calls for the same number reuse it and log nothing.
     */
    val configCache = HashMap<String, CallScreenConfig>()
    /**
     * Created on first use, and also returned when the call is null or a lookup throws.
     */
    var currentConfig: CallScreenConfig? = null

    fun recordPlayed(number: String, config: CallScreenConfig) {
        if (configCache[number] == null) {
            configCache[number] = config
            var eventName = ""
            if (config.customAssigned) {
                if (config.contactImageBackground) {
                    Analytics.logEvent("PLAYED_CONTACT_IMAGE", 1)
                } else {
                    val groupTag = if (config.isGroup) "_GROUP" else ""
                    if (config.type == "CB_CATEGORY") {
                        val baseTag =
                            if (config.isVideoCategory) "PLAYED_CATEGORY_CUST_VIDEO" else "PLAYED_CATEGORY_CUST"
                        // Example: customAssigned, isGroup, CB_CATEGORY and isVideoCategory all
                        // true give PLAYED_CATEGORY_CUST_VIDEO_GROUP.
                        val combinedTag = baseTag + groupTag
                        AppUtils.logEvent(AnalyticsEvent(combinedTag, 1))
                    } else {
                        eventName = when (config.mediaType) {
                            "MEDIA_AUDIO" -> "PLAYED_AUDIO_CUST"
                            "MEDIA_IMAGE" -> "PLAYED_IMAGE_CUST"
                            "MEDIA_VIDEO" -> "PLAYED_VIDEO_CUST"
                            else -> ""
                        }
                        val combinedTag = eventName + groupTag
                        AppUtils.logEvent(AnalyticsEvent(combinedTag, 1))
                    }
                }
            } else {
                if (config.type == "CB_CATEGORY") {
                    val baseTag =
                        if (config.isVideoCategory) "PLAYED_CATEGORY_VIDEO" else "PLAYED_CATEGORY"
                    Analytics.logEvent(baseTag, 1)
                } else {
                    eventName = when (config.mediaType) {
                        "MEDIA_AUDIO" -> "PLAYED_AUDIO"
                        "MEDIA_IMAGE" -> "PLAYED_IMAGE"
                        "MEDIA_VIDEO" -> "PLAYED_VIDEO"
                        else -> ""
                    }
                    Analytics.logEvent(eventName, 1)
                }
            }
        }
    }

    suspend fun getCallConfig(call: Call?): CallScreenConfig? {
        // When disabled, this returns null before any lookup, so nothing is cached for the call.
        if (!preference.isCallBackgroundEnabled()) {
            Analytics.logEvent("PLAYED_BACKGROUND_DISABLED", 1)
            return null
        }

        try {
            if (currentConfig == null) currentConfig = run {
                CallScreenConfigFactory.defaultConfig()
            }
            if (call == null) return currentConfig!!
            // Example: a number formatted "+1 (555) 010-0000" normalizes to "+15550100000" (12
            // characters) and is used as its own key, while "12345" falls under "xyz".
            val number: String? = if (call.details.hasProperty(Call.Details.PROPERTY_CONFERENCE)) {
                "conference_call"
            } else {
                PhoneNumberUtils.normalizeNumber(CallUtils.getNumber(call))
            }
            // Missing or short numbers share one cache entry
            val key = if (number == null || number.length <= 6) "xyz" else number

            if (configCache[key] != null) return configCache[key]

            val localConfig = DhunUtil.getConfigForNumber(
                context,
                settings,
                key,
                currentConfig!!,
                contactsRepo
            )
            recordPlayed(key, localConfig)
            return configCache[key]
        } catch (e: Exception) {
            e.printStackTrace()
            return currentConfig
        }
    }
}
