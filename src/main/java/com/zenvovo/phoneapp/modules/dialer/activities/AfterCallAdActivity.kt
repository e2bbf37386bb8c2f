package com.zenvovo.phoneapp.modules.dialer.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.handlers.CallbackDispatcher
import com.zenvovo.phoneapp.R

/**
 * The after-call screen that the call services open once a call has ended (every so many calls,
 * for users who see ads): a "call ended" card with room for an ad and a close button. The ad
 * loader reports through [loadCallback] (a [CallbackDispatcher] of kind 0): true shows the ad
 * container, false leaves the card without it.
 */
class AfterCallAdActivity : AppCompatActivity() {

    lateinit var adContainer: FrameLayout
        private set

    /** The callback an ad loader calls with whether an ad loaded. */
    val loadCallback: (Any?) -> Unit by lazy { CallbackDispatcher(this, 0) }

    var adLoaded: Boolean = false
        private set

    private var bannerAd: com.google.android.gms.ads.AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_call)
        adContainer = findViewById(R.id.after_call_ad_container)
        findViewById<Button>(R.id.after_call_close).setOnClickListener { finish() }
        // Asks for its ad: a banner in the container, whose outcome goes to loadCallback.
        val ad = com.google.android.gms.ads.AdView(this)
        ad.adUnitId = utils.getRemoteConfig().getString("banner_for_some_places")
        ad.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() = loadCallback(true)
            override fun onAdFailedToLoad(error: com.google.android.gms.ads.LoadAdError) = loadCallback(false)
        }
        adContainer.addView(ad)
        bannerAd = ad
        ad.setAdSize(app.ads.getAdSize(this))
        ad.loadAd(com.google.android.gms.ads.AdRequest.Builder().build())
    }

    override fun onDestroy() {
        bannerAd?.destroy()
        bannerAd = null
        super.onDestroy()
    }

    fun onLoadSuccess() {
        adLoaded = true
        if (!isFinishing) adContainer.visibility = View.VISIBLE
    }

    fun onLoadFailure() {
        adLoaded = false
        if (!isFinishing) adContainer.visibility = View.GONE
    }
}
