/*
 * Hosts the notes screen. onCreate shows NotesFragment, watches the view model's searchVisibility,
 * hides the search bar card, wires the search button and sets up an optional banner ad.
 * showFragment records each page in currentFragment and replaces the container without a back
 * stack. Back handling therefore works by hand: it first closes a visible search, then returns
 * from NotesSearchFragment to NotesFragment, and only then leaves the screen.
 */
package com.zenvovo.phoneapp.modules.dialer.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import app.ads.getAdSize
import utils.getRemoteConfig
import app.analytics.AppUtils
import app.backup.FeatureFlags
import base.BaseFragment
import app.data.NotesViewModel
import analytics.AnalyticsEvent
import app.handlers.AdLoadFailureListener
import app.handlers.NotesBaseActivity
import app.handlers.NotesLayoutInflater
import app.listeners.SearchClickListener
import app.ui.binding.NotesLayoutBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesSearchFragment
import unnamed.DialogActionHandler as SearchVisibilityHandler

class NotesActivity : NotesBaseActivity() {

    /**
     * Scoped to this activity, so searchVisibility keeps its value across recreation.
     */
    private val viewModel: NotesViewModel by viewModels()

    /**
     * Set only by showFragment; onBackPressed reads it because these pages are never on a back
     * stack.
     */
    var currentFragment: Fragment? = null

    private var adView: AdView? = null

    /**
     * Inflated on first access, which is setContentView in onCreate. NONE skips locking, which
     * holds only while it is used from the main thread.
     */
    val binding : NotesLayoutBinding by lazy(LazyThreadSafetyMode.NONE, NotesLayoutInflater(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Runs on every onCreate, including recreation, so a restored page is replaced by a new
        // NotesFragment.
        showFragment(NotesFragment())

        val uiModeObserver = Observer<Boolean>(SearchVisibilityHandler(this, 2))
        viewModel.searchVisibility.observe(this, uiModeObserver)

        // Hidden at start; onBackPressed shows it again when leaving NotesSearchFragment.
        AppUtils.hideView(binding.searchBarCard)

        val closeSearchListener = SearchClickListener(1, binding, this)
        binding.searchButton.setOnClickListener(closeSearchListener)

        if (FeatureFlags.isAdsEnabled()) {
            // Creates and attaches the view once per instance; a failed ad request below is caught
            // and logged, and the container is shown either way.
            if (adView == null) {
                adView = AdView(this).apply {
                    adUnitId = getRemoteConfig().getString("banner_for_some_places")
                }
                adView?.adListener = AdLoadFailureListener()
                binding.adViewContainer.addView(adView)
                val adSize = getAdSize(this)
                adView?.setAdSize(adSize)
            }

            try {
                val adRequest = AdRequest.Builder().build()
                adView?.loadAd(adRequest)
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtils.logEvent(AnalyticsEvent("BannerLoadingError", 1))
            }
            AppUtils.showView(binding.adViewContainer)
        }

    }

    fun showFragment(fragment: BaseFragment) {
        currentFragment = fragment
        supportFragmentManager.commit {
            // No back-stack entry is added, so the system back action cannot restore the previous
            // page.
            replace(R.id.fragmentContainerView, fragment)
        }
    }

    override fun onBackPressed() {
        // A visible search is closed first; setting false reaches the observer and keeps the user
        // on this screen.
        if (viewModel.searchVisibility.value == true) {
            viewModel.searchVisibility.value = false
        } else {
            if (currentFragment is NotesSearchFragment) {
                showFragment(NotesFragment())
                AppUtils.showView(binding.searchBarCard)
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
