/*
 * Hosts the settings screens: onCreate sets up an optional banner ad, shows JoltSettingsFragment
 * as the root page on a fresh start and sets the toolbar. When a preference opens a page,
 * onPreferenceStartFragment builds that page and swaps it into the container with a back-stack
 * entry. Back press and the toolbar home button pop that stack. updateToolbarTitle picks the title
 * from the page now in the container. adView is shared by onCreate and onDestroy, which destroys
 * it when the activity goes away.
 */
package com.zenvovo.phoneapp.modules.dialer.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.commit
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceFragmentCompat.OnPreferenceStartFragmentCallback
import app.ads.getAdSize
import utils.getRemoteConfig
import app.analytics.AppUtils
import app.backup.FeatureFlags
import analytics.AnalyticsEvent
import app.handlers.AdLoadErrorListener
import app.handlers.MySettingsBackListener
import app.handlers.SettingsBaseActivity
import app.ui.binding.MySettingsBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AutoRedialSetting
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.CallSIMFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.JoltSettingsFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.MiscellaneousSettingsFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.OthersFragment

/**
 * Hosts the settings screens and swaps in the preference pages opened from them.
 */
class MySettingsActivity: SettingsBaseActivity(), OnPreferenceStartFragmentCallback {


    /**
     * Assigned in onCreate before anything reads it, so updateToolbarTitle must not run before
     * onCreate.
     */
    private lateinit var binding : MySettingsBinding
    /**
     * Stays null when ads are disabled; every use goes through ?. for that case.
     */
    private var adView : AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (FeatureFlags.isAdsEnabled()) {
            // Creates and attaches the view once per activity instance; the ad request below runs
            // on every onCreate.
            if (adView == null) {
                adView = AdView(this).apply {
                    adUnitId = getRemoteConfig().getString("banner_for_some_places")
                }
                adView?.adListener = AdLoadErrorListener()
                binding.adViewContainer.addView(adView)
                val adSize = getAdSize(this)
                adView?.setAdSize(adSize)
            }

            // A failed load is caught and logged as a BannerLoadingError event, so the rest of the
            // screen still builds.
            try {
                val adRequest = AdRequest.Builder().build()
                adView?.loadAd(adRequest)
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtils.logEvent(AnalyticsEvent("BannerLoadingError", 1))
            }
            // The container is shown even when loadAd threw.
            AppUtils.showView(binding.adViewContainer)
        }

        //Add fragments to the activity
        if (savedInstanceState == null) {
            // Only on a fresh start: after recreation the fragment manager restores the container
            // and back stack itself, and replacing here would drop the restored page.
            supportFragmentManager.commit {
                replace(binding.fragmentContainer.id, JoltSettingsFragment())
            }
        }

        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.more))
        // After recreation the back stack may already hold pages, so this replaces the default
        // title set just above with the one for the restored page.
        updateToolbarTitle()
        supportFragmentManager.addOnBackStackChangedListener(MySettingsBackListener(this))
    }

    /**
     * Returning true tells the preference framework that the page was opened here.
     */
    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat,
        pref: Preference
    ): Boolean {
        // Instantiate the new Fragment
        val args = pref.extras

        // The preference's fragment names the page's class.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(
            classLoader,
            pref.fragment ?: ""
        ).apply {
            // The preference's extras become the new page's arguments.
            arguments = args
            // The page that opened it becomes its target, with DEFAULT_INDEX (0) as the request
            // code.
            setTargetFragment(caller, DEFAULT_INDEX)
        }



        supportFragmentManager.commit {
            // Order is enter, exit, popEnter, popExit: opening slides the new page in, and going
            // back slides it out while the previous one fades in.
            setCustomAnimations(
                R.anim.custom_slide_in,  // enter
                R.anim.custom_fade_out,  // exit
                R.anim.custom_fade_in,   // popEnter
                R.anim.custom_slide_out,  // popExit
            )
            replace(binding.fragmentContainer.id,fragment)
            // Each opened page adds one entry, so the entry count equals how many pages deep the
            // user is; back handling and the title both read that count.
            addToBackStack(null)
        }


        return true
    }



    /**
     * Custom back press to intercept from back stack entries inside the fragment container of the activity.
     */
    override fun onBackPressed() {
        // With no entries the root page is showing, so the default back behaviour finishes the
        // activity.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }

        // popBackStack only schedules the pop, so this call still sees the count and fragment from
        // before it.
        updateToolbarTitle()
    }

    /**
     * Updates the toolbar title based on the current fragment visible.
     */
    fun updateToolbarTitle() {
        // A count of 0 means the root page is showing and the title falls back to the default.
        if (supportFragmentManager.backStackEntryCount == 0) {
            binding.toolbarLayout.toolbar.title = getString(R.string.more)
        } else {
            val currentFragment = supportFragmentManager.findFragmentById(binding.fragmentContainer.id)

            // For example, an open AppearanceFragment gives the appearance title; any class not
            // listed gets the default title.
            val title = when (currentFragment) {
                is AppearanceFragment -> getString(R.string.appearance)
                is ConfigurationFragment -> getString(R.string.configuration)
                is AutoRedialSetting -> getString(R.string.redial_settings)
                is CallSIMFragment -> getString(R.string.call_and_sim)
                is OthersFragment -> getString(R.string.others)
                is MiscellaneousSettingsFragment -> getString(R.string.miscellaneous)
                else -> getString(R.string.more)
            }

            binding.toolbarLayout.toolbar.title = title
        }
    }

    /**
     * Pops the back stack when the home button is pressed while a settings page is open.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home pops one page and consumes the event; at the root it is passed to the
            // superclass.
            android.R.id.home -> {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                    true
                } else super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        // Releases the ad view's resources before dropping the reference.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    companion object {
        /**
         * Used as the request code when setting a page's target fragment.
         */
        const val DEFAULT_INDEX = 0
    }

}
