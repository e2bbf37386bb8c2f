/*
 * Lets the user pick a launcher icon from a three-column grid and switches it by toggling
 * activity-alias components. applyAppIcon disables the alias for the icon saved under the app_icon
 * preference and enables the chosen one. It then saves the new id and resubmits the list so the
 * adapter can re-render. When ads are enabled, a banner is created, loaded and shown, and it is
 * destroyed in onDestroy.
 */
package com.zenvovo.phoneapp.ui.activities

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zenvovo.phoneapp.data.model.AppIcon

import app.analytics.AppUtils
import app.backup.FeatureFlags
import app.inject.BaseActivity
import databinding.AppIconBinding
import app.ui.callbacks.AdFailureListener

import adapters.AppIconAdapter

import analytics.AnalyticsEvent

import app.utils.ActivityUtils
import ads.AdSizeProvider

import icons.AppIconProvider
import com.zenvovo.phoneapp.R

class AppIconActivity : BaseActivity() {

    /**
     * Created on first access, which is setContentView in onCreate; NONE skips synchronisation, so
     * access must stay on one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { AppIconBinding.inflate(layoutInflater) }

    /**
     * Each tap on an icon calls applyAppIcon with that item.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { AppIconAdapter(this) { applyAppIcon(it) } }

    companion object {
        const val defaultIndex = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.apply {
            val toolbarBinding = toolbarLayout
            val toolbar = toolbarBinding.toolbar
            setUpToolbar(toolbar, getString(R.string.app_icon_title))
            iconList.apply {
                // With itemAnimator off, resubmitting the list after a change redraws it without
                // change animations.
                itemAnimator = null
                layoutManager = GridLayoutManager(3)
                adapter = this@AppIconActivity.adapter
            }
        }
        adapter.submitList(AppIconProvider.appIcons(this))

        if (FeatureFlags.showAds()) {
            // The banner is built and added to the container only while adView is null, so it is
            // added once.
            if (adView == null) {
                adView = AdView(this)
                adView?.adUnitId = ActivityUtils.getInstance().getString("banner_for_some_places")
                adView?.adListener = AdFailureListener()
                val adLayout = binding.adViewContainer
                adLayout.addView(adView)
                val adSize: AdSize = AdSizeProvider.getAdSize(this)
                adView?.setAdSize(adSize)
            }
            // A failure thrown while building or loading the request is logged as an analytics
            // event instead of ending the screen; failures reported later go to AdFailureListener.
            try {
                val adRequest: AdRequest = AdRequest.Builder().build()
                adView?.loadAd(adRequest)
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtils.logEvent(AnalyticsEvent("BannerLoadingError", 1))
            }
            AppUtils.show(binding.adViewContainer)
        }
    }

    var adView: AdView? = null

    /**
     * The banner is destroyed before super.onDestroy, and the reference is cleared.
     */
    override fun onDestroy() {
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    fun applyAppIcon(icon: AppIcon) {
        val id = icon.id
        AppUtils.logEvent(AnalyticsEvent("APP_ICON_${id}", 1))
        AppUtils.logEvent(AnalyticsEvent("APP_ICON_UPDATED", 1))
        // With no saved choice, the current icon is taken to be ICON_DEFAULT.
        val defaultValue = "ICON_DEFAULT"

        val currentIcon = preferences().inner.getString("app_icon", defaultValue) ?: defaultValue

        packageManager.apply {
            val pmAlias = AppIconProvider.aliasName(this@AppIconActivity, currentIcon)
            val cnAlias = ComponentName(this@AppIconActivity, pmAlias)
            // The old alias is disabled before the new one is enabled, and DONT_KILL_APP keeps the
            // process alive through both changes; if the chosen id equals the current one, the
            // second call re-enables the alias the first call just disabled.
            setComponentEnabledSetting(cnAlias,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            // Enable activity-alias to update app icon
            setComponentEnabledSetting(
                ComponentName(this@AppIconActivity, AppIconProvider.aliasName(this@AppIconActivity, id)),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }
        // The id is saved only after both component changes, so the next call disables this alias.
        val editor = preferences().inner.edit()
        editor.putString("app_icon", id)
        editor.commit()
        editor.apply()
        // The provider's list is resubmitted so the adapter can show the new choice, then a
        // full-screen ad tagged for this screen is shown.
        adapter.submitList(AppIconProvider.appIcons(this))
        showFullScreenAd("FS_AD_PERSONALIZE_SCREEN")
    }
}
