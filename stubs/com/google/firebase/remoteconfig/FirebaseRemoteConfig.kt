// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): no fetch, no server;
// it answers the in-app defaults the app sets, and Firebase's own static defaults otherwise.
package com.google.firebase.remoteconfig

import android.content.Context
import core.AppContextHolder
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {

    private val defaults = LinkedHashMap<String, String>()

    /** In-app defaults, as the real setDefaultsAsync(Map) takes them. */
    fun setDefaultsAsync(defaults: Map<String, Any?>) {
        // Unlike Remote Config, whose setDefaultsAsync returns a Task and finishes on a background
        // thread, this stub swaps the defaults at once and returns nothing.
        synchronized(this.defaults) {
            this.defaults.clear()
            for ((key, value) in defaults) {
                if (value != null) this.defaults[key] = if (value is ByteArray) String(value) else value.toString()
            }
        }
    }

    /** In-app defaults from an XML resource: `<defaultsMap><entry><key/><value/></entry>...`. */
    fun setDefaultsAsync(resourceId: Int) {
        val context: Context = AppContextHolder.context ?: return
        setDefaultsAsync(readDefaults(context, resourceId))
    }

    /** No server here: nothing is fetched, the defaults stay active. */
    fun fetchAndActivate() {}

    fun getString(key: String): String = synchronized(defaults) { defaults[key] } ?: DEFAULT_VALUE_FOR_STRING

    fun getBoolean(key: String): Boolean {
        val value = synchronized(defaults) { defaults[key] } ?: return DEFAULT_VALUE_FOR_BOOLEAN
        return when (value.lowercase()) {
            "1", "true", "t", "yes", "y", "on" -> true
            else -> false
        }
    }

    fun getLong(key: String): Long =
        synchronized(defaults) { defaults[key] }?.trim()?.toLongOrNull() ?: DEFAULT_VALUE_FOR_LONG

    fun getDouble(key: String): Double =
        synchronized(defaults) { defaults[key] }?.trim()?.toDoubleOrNull() ?: DEFAULT_VALUE_FOR_DOUBLE

    /**
     * Gives raw strings, where Remote Config's getAll maps each key to a
     * FirebaseRemoteConfigValue.
     */
    fun getAll(): Map<String, String> = synchronized(defaults) { LinkedHashMap(defaults) }

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val DEFAULT_VALUE_FOR_BOOLEAN = false
        const val DEFAULT_VALUE_FOR_LONG = 0L
        const val DEFAULT_VALUE_FOR_DOUBLE = 0.0

        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared

        private fun readDefaults(context: Context, resourceId: Int): Map<String, String> {
            val result = LinkedHashMap<String, String>()
            val parser = context.resources.getXml(resourceId)
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry") {
                            if (key != null && value != null) result[key!!] = value!!
                            key = null
                            value = null
                        }
                        tag = null
                    }
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text
                        "value" -> value = parser.text
                    }
                }
                event = parser.next()
            }
            return result
        }
    }
}
