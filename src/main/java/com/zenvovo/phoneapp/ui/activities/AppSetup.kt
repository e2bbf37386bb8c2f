package com.zenvovo.phoneapp.ui.activities

import androidx.viewbinding.ViewBindings

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentContainerView

import com.google.android.material.button.MaterialButton
import com.zenvovo.phoneapp.background.DailyRefreshAffiliateAds
import com.zenvovo.phoneapp.background.RefreshWidgetsWorker

import listeners.ActionClickListener
import app.inject.BaseActivity
import app.ui.binding.ButtonRowBinding

import app.work.BackupWorkScheduler

class AppSetup : BaseActivity() {
    lateinit var binding: ButtonRowBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout by hand; a missing view fails with its resource name
        val view = layoutInflater.inflate(2131623973, null, false)
        // Three views must exist, and missingId names the first one absent. Only the button is
        // kept in the binding; the other two are just checked for presence.
        var missingId = 2131427805
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, 2131427805) != null) {
            missingId = 2131428707
            val actionButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131428707)
            if (actionButton != null) {
                missingId = 2131429030
                if (ViewBindings.findChildViewById<TextView>(view, 2131429030) != null) {
                    val root = view as RelativeLayout
                    binding = ButtonRowBinding(root, actionButton)
                    setContentView(root)
                    binding.actionButton.setOnClickListener(ActionClickListener(this, 3))
                    // The daily refreshes of the app's own ads and of the placed contact widgets.
                    BackupWorkScheduler.scheduleDaily(this, DailyRefreshAffiliateAds::class.java, "daily_refresh_ads")
                    BackupWorkScheduler.scheduleDaily(this, RefreshWidgetsWorker::class.java, "refresh_widgets")
                    // A stored time of zero or less means ads have never been refreshed. In that
                    // case one refresh is queued under "manual_refresh_ads" instead of waiting for
                    // the daily run.
                    val lastAdsRefreshTime = preferences().inner.getLong("ads_last_refreshed_at", 0L)
                    if (lastAdsRefreshTime <= 0L){
                        BackupWorkScheduler.scheduleOneTimeWork(DailyRefreshAffiliateAds::class.java, "manual_refresh_ads")
                    }
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        const val defaultIndex = 0
    }
}
