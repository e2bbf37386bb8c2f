/*
 * Reads Firebase Remote Config values and turns them into app settings and Play Billing product
 * queries. Product lists are stored as JSON string arrays, and each ID becomes a
 * QueryProductDetailsParams.Product typed "inapp" or "subs". Values come from whatever config is
 * currently active, because nothing here fetches or activates it.
 */
package app.backup

import com.android.billingclient.api.QueryProductDetailsParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object JoltRemoteConfig {

    /**
     * toInt() throws NumberFormatException when the stored value is not a plain integer.
     */
    fun getAdAfterCallFrequency(): Int = FirebaseRemoteConfig.getInstance().getString("ad_after_call_frequency").toInt()

    fun getActiveInAppProducts(): ArrayList<QueryProductDetailsParams.Product> {
        val data = FirebaseRemoteConfig.getInstance().getString("active_inapp_products")
        // A value such as ["a","b"] yields two Products with IDs a and b. Malformed JSON throws
        // JsonSyntaxException.
        val listOfPacks: List<String> =
            Gson().fromJson(data, object : TypeToken<List<String>>() {}.type)
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        for (i in listOfPacks) {
            val product = QueryProductDetailsParams.Product
                .newBuilder()
                .apply {
                    setProductId(i)
                    setProductType("inapp")
                }
                .build()
            productList.add(product)
        }
        return productList
    }

    fun getActiveSubscriptions(): ArrayList<QueryProductDetailsParams.Product> {
        val data = FirebaseRemoteConfig.getInstance().getString("active_subscription")
        val listOfSubsId: List<String> =
            Gson().fromJson(data, object : TypeToken<List<String>>() {}.type)
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        for (i in listOfSubsId) {
            val product = QueryProductDetailsParams.Product
                .newBuilder()
                .apply {
                    setProductId(i)
                    // The ID list and the product type differ from getActiveInAppProducts, but the
                    // mapping is the same.
                    setProductType("subs")
                }
                .build()
            productList.add(product)
        }
        return productList
    }

    /**
     * getBoolean returns false for a key with no value set.
     */
    fun isUserLimitAfterTrial(): Boolean = FirebaseRemoteConfig.getInstance().getBoolean("limit_users_after_trial")
}
