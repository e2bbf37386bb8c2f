/*
 * Shows a three-column grid of eight personalization entries above a preview area that cycles
 * through BottomNavFragment, BackdropFragment and AppIconFragment with a fade, one every two
 * seconds. scheduleSwitch and showNextFragment call each other. showNextFragment replaces the
 * fragment for pageIndex, advances the index and calls scheduleSwitch(false), which arms a Timer
 * whose task runs showNextFragment on the UI thread. onStart begins the cycle with
 * scheduleSwitch(true), and onStop cancels the timer. When ads are enabled, a banner AdView is
 * built and loaded in onCreate and destroyed in onDestroy.
 */
package com.zenvovo.phoneapp.ui.activities.morecustomization

import android.os.Bundle
import androidx.fragment.app.commit
import androidx.recyclerview.widget.GridLayoutManager
import adapters.PersonalizationAdapter
import app.backup.FeatureFlags
import app.inject.BaseActivity
import databinding.PersonalizeJoltBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.PersonalizationMenu
import analytics.AnalyticsEvent
import app.ui.callbacks.AdFailureListener as JoltAdListener
import app.analytics.logEvent
import app.analytics.showView
import app.ads.getAdSize
import utils.getRemoteConfig
import app.analytics.isFinishingOrDestroyed
import java.util.Timer
import java.util.TimerTask
import ui.fragments.AppIconFragment
import ui.fragments.BackdropFragment
import ui.fragments.BottomNavFragment

class PersonalizeJoltActivity : BaseActivity() {

    /**
     * Inflated on first access in setContentView; the NONE mode relies on main-thread use only.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { PersonalizeJoltBinding.inflate(layoutInflater) }
    private val adapter = lazy(LazyThreadSafetyMode.NONE) { PersonalizationAdapter() }
    private var adView: AdView? = null
    /**
     * Holds at most one pending switch; it is cancelled and cleared before every new schedule and
     * in onStop.
     */
    var timer: Timer? = null
    /**
     * Index of the next fragment to show, wrapped to 0 once it reaches pageCount.
     */
    var pageIndex = 0
    /**
     * Matches the three numbered branches of the when in showNextFragment.
     */
    private val pageCount = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.apply {
            setupToolbar(toolbarLayout.toolbar, getString(R.string.personalize_jolt))

            // Three columns for the eight menu entries give three rows, filled 3, 3 and 2.
            val glm = GridLayoutManager(this@PersonalizeJoltActivity, 3)
            recycler.apply {
                layoutManager = glm
                adapter = this@PersonalizeJoltActivity.adapter.value
            }

            adapter.value.submitList(
                listOf(
                    PersonalizationMenu("PM_ID_FONT", getString(R.string.font), R.drawable.baseline_format_bold_24),
                    PersonalizationMenu("PM_ID_APP_ICON", getString(R.string.app_icon), R.drawable.apps_fill1_wght400_grad0_opsz24),
                    PersonalizationMenu("PM_ID_COLORS", getString(R.string.colors), R.drawable.palette_24px),
                    PersonalizationMenu("PM_ID_TABS", getString(R.string.tabs), R.drawable.baseline_dashboard_24),
                    PersonalizationMenu("PM_ID_AVATAR", getString(R.string.avatar), R.drawable.baseline_account_circle_24),
                    PersonalizationMenu("PM_ID_THEME", getString(R.string.theme), R.drawable.baseline_color_lens_24),
                    PersonalizationMenu("PM_ID_BLUR", getString(R.string.blur), R.drawable.blur_light_24px),
                    PersonalizationMenu("PM_ID_TINT", getString(R.string.tint), R.drawable.opacity_24px)
                )
            )

            if (FeatureFlags.isAdsEnabled()) {
                if (adView == null) {
                    adView = AdView(this@PersonalizeJoltActivity)
                    adView?.adUnitId = getRemoteConfig().getString("banner_for_some_places")
                    adView?.adListener = JoltAdListener()
                    adViewContainer.addView(adView)

                    val adSize = getAdSize(this@PersonalizeJoltActivity)
                    adView?.adSize = adSize
                }

                try {
                    val adRequest = AdRequest.Builder().build()
                    adView?.loadAd(adRequest)
                } catch (e: Exception) {
                    e.printStackTrace()
                    logEvent(AnalyticsEvent("BannerLoadingError", 1))
                }
                adViewContainer.showView()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Shows a fragment immediately and arms the timer for the next one.
        scheduleSwitch(true)
    }

    override fun onStop() {
        super.onStop()
        // Cancelled so that no switch is attempted while stopped; onStart restarts the cycle.
        timer?.cancel()
        timer = null
    }

    override fun onDestroy() {
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    // Switches to the next preview after two seconds; with init the next one is shown right away.
    fun scheduleSwitch(init: Boolean) {
        // Returning here leaves no timer armed, so the cycle ends with the activity.
        if (this@PersonalizeJoltActivity.isFinishingOrDestroyed()) return

        // showNextFragment itself calls scheduleSwitch(false); the steps below then replace that
        // timer, so one task stays pending.
        if (init) showNextFragment()

        timer?.cancel()
        timer = null
        timer = Timer()
        // TimerTask.run executes on the Timer's background thread, so the fragment change is
        // posted back to the UI thread.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    showNextFragment()
                }
            }
        }, 2000)
    }

    fun showNextFragment() {
        if(this@PersonalizeJoltActivity.isFinishingOrDestroyed()) return
        try {
            // For example, after AppIconFragment at index 2, pageIndex is 3 and is reset here so
            // that BottomNavFragment shows next.
            if (pageIndex >= pageCount) pageIndex = 0

            supportFragmentManager.commit {
                setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                replace(
                    R.id.fragment_container,
                    when (pageIndex) {
                        0 -> BottomNavFragment()
                        1 -> BackdropFragment()
                        2 -> AppIconFragment()
                        else -> BottomNavFragment()
                    }
                )
            }

            // The next switch is armed only after the commit succeeds; if the commit throws, the
            // catch prints the error and no further switch is scheduled until onStart runs again.
            pageIndex++
            scheduleSwitch(false)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure<Unit>(e)
        }
    }

}
