// Stand-in for Firebase's analytics connector (firebase-analytics, not served on the registry here): passes the events of other Firebase SDKs to the Analytics stand-in, which keeps them in memory.
package com.google.firebase.analytics.connector

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

interface AnalyticsConnector {
    fun logEvent(origin: String, name: String, params: Bundle?)
    fun setUserProperty(origin: String, name: String, value: Any?)
}

class AnalyticsConnectorImpl private constructor(private val context: Context) : AnalyticsConnector {
    private val userProperties = HashMap<String, Any?>()

    override fun logEvent(origin: String, name: String, params: Bundle?) {
        val copy = Bundle(params ?: Bundle.EMPTY)
        copy.putString("_o", origin)
        FirebaseAnalytics.getInstance(context).logEvent(name, copy)
    }

    override fun setUserProperty(origin: String, name: String, value: Any?) {
        synchronized(userProperties) { userProperties[name] = value }
    }

    companion object {
        @Volatile
        private var instance: AnalyticsConnectorImpl? = null

        @JvmStatic
        fun getInstance(context: Context): AnalyticsConnector =
            instance ?: synchronized(this) {
                instance ?: AnalyticsConnectorImpl(context.applicationContext ?: context).also { instance = it }
            }
    }
}
