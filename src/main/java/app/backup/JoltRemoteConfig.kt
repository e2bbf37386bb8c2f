package app.backup

import R2.p_2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pc.g

object JoltRemoteConfig {

    /**
     * toInt() throws NumberFormatException if the value is not an integer string.
     */
    fun getAdAfterCallFrequency(): Int = g.n().e("ad_after_call_frequency").toInt()

    fun getActiveInAppProducts(): ArrayList<p_2.b_2> {
        // The value must be a JSON array of product id strings. For example, ["x","y"] yields two
        // products, each typed "inapp".
        val data = g.n().f("active_inapp_products")
        val listOfPacks: List<String> =
            Gson().fromJson(data, object : TypeToken<List<String>>() {}.type)
        val productList = ArrayList<p_2.b_2>()
        for (i in listOfPacks) {
            val product = p_2.b_2
                .a_2()
                .apply {
                    a = i
                    b = "inapp"
                }
                .a()
            productList.add(product)
        }
        return productList
    }

    fun getActiveSubscriptions(): ArrayList<p_2.b_2> {
        // Same parsing as getActiveInAppProducts, but this reads "active_subscription" and tags
        // each id as "subs".
        val data = g.n().f("active_subscription")
        val listOfSubsId: List<String> =
            Gson().fromJson(data, object : TypeToken<List<String>>() {}.type)
        val productList = ArrayList<p_2.b_2>()
        for (i in listOfSubsId) {
            val product = p_2.b_2
                .a_2()
                .apply {
                    a = i
                    b = "subs"
                }
                .a()
            productList.add(product)
        }
        return productList
    }

    fun isUserLimitAfterTrial(): Boolean = g.n().c("limit_users_after_trial")
}
