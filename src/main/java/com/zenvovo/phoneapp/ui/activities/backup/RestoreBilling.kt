package com.zenvovo.phoneapp.ui.activities.backup

import android.content.Context
import app.backup.BillingManager
import app.backup.FeatureFlags
import app.backup.PreferenceWriter
import utils.prefs

/**
 * The restore screen's purchase check (`BillingManager(this)`): a [BillingManager] whose status
 * callback stores what Play Billing reports. A purchased state stores its token under
 * "is_user_purchased" (an empty token, reported when the store holds no purchase, stores unpaid);
 * a failed connection changes nothing.
 */
fun BillingManager(context: Context): BillingManager =
    BillingManager(context) { purchased, token ->
        if (purchased) {
            PreferenceWriter.put(context.prefs, FeatureFlags.KEY_PURCHASE_TOKEN, token)
        }
    }

/** Connects to Play Billing and checks the user's subscriptions. */
fun BillingManager.initialize() = startConnection()
