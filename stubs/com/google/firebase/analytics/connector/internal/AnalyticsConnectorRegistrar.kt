// Stand-in for Firebase's analytics connector registrar (firebase-analytics, not served on the registry here): makes the connector for the default app.
package com.google.firebase.analytics.connector.internal

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl

class AnalyticsConnectorRegistrar {
    companion object {
        /** The component factory: the connector of the default Firebase app ([container] is not read). */
        @JvmStatic
        @Suppress("FunctionName", "UNUSED_PARAMETER")
        fun `_lambda$getComponents$0`(container: Any?): AnalyticsConnector =
            AnalyticsConnectorImpl.getInstance(FirebaseApp.getInstance().applicationContext)
    }
}
