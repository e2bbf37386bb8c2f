/*
 * Setup screen that binds its layout by hand, wires the action button and schedules background
 * work. Two daily jobs are scheduled under their own names. A one-time ads refresh is also queued
 * when the preferences hold no positive ads_last_refreshed_at value, so the first refresh does not
 * wait for the daily schedule.
 */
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
import com.zenvovo.phoneapp.R

class AppSetup : BaseActivity() {
    lateinit var binding: ButtonRowBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout by hand; a missing view fails with its resource name
        val view = layoutInflater.inflate(R.layout.activity_app_setup, null, false)
        // missingId is set before each check, so the final exception names the view that was
        // absent; the container and toolbar views are only checked for presence and are not kept
        // in the binding.
        var missingId = R.id.setup_fragment_container
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.setup_fragment_container) != null) {
            missingId = R.id.setup_action_button
            val actionButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.setup_action_button)
            if (actionButton != null) {
                missingId = R.id.toolbar_layout
                if (ViewBindings.findChildViewById<TextView>(view, R.id.toolbar_layout) != null) {
                    val root = view as RelativeLayout
                    binding = ButtonRowBinding(root, actionButton)
                    setContentView(root)
                    // ActionClickListener receives this activity and the value 3 and handles the
                    // button press.
                    binding.actionButton.setOnClickListener(ActionClickListener(this, 3))
                    // The daily refreshes of the app's own ads and of the placed contact widgets.
                    BackupWorkScheduler.scheduleDaily(this, DailyRefreshAffiliateAds::class.java, "daily_refresh_ads")
                    BackupWorkScheduler.scheduleDaily(this, RefreshWidgetsWorker::class.java, "refresh_widgets")
                    // An absent key reads as 0, and both that and any non-positive stored value
                    // queue the one-time refresh, under a name separate from the daily job's.
                    val lastAdsRefreshTime = preferences().inner.getLong("ads_last_refreshed_at", 0L)
                    if (lastAdsRefreshTime <= 0L){
                        BackupWorkScheduler.scheduleOneTimeWork(DailyRefreshAffiliateAds::class.java, "manual_refresh_ads")
                    }
                    return
                }
            }
        }
        // Reached only when one of the three required views is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        const val defaultIndex = 0
    }
}
