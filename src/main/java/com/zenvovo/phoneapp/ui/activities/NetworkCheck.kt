package com.zenvovo.phoneapp.ui.activities

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.analytics.AppUtils
import com.zenvovo.phoneapp.R

/**
 * Tells the user when the phone has no internet connection (a store query then fails); returns
 * whether a connection is up.
 */
fun Activity.checkNetwork(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val capabilities = manager?.activeNetwork?.let { manager.getNetworkCapabilities(it) }
    val online = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    if (!online) AppUtils.showToast(this, getString(R.string.no_internet_connection))
    return online
}
