package com.zenvovo.phoneapp.utils.jolthelpers

import com.google.gson.reflect.TypeToken

/** Gson type tokens for the lists the app keeps as JSON in its preferences. */
object Converters {

    /** A JSON array of strings (such as the favourites' saved custom order of contact ids). */
    @JvmStatic
    fun stringType(): TypeToken<ArrayList<String>> = object : TypeToken<ArrayList<String>>() {}
}
