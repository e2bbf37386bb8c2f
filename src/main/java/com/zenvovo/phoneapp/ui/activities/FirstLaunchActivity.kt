package com.zenvovo.phoneapp.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import android.view.ViewGroup
import app.analytics.requestDefaultDialerRole
import app.dialer.handlers.ActionClickListener
import app.inject.BaseActivity
import app.playback.ConfirmDialog
import app.ui.binding.ActivityFirstLaunchBinding
import app.ui.callbacks.InstallReferrerListener
import com.android.installreferrer.api.InstallReferrerClient
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The first-run flow. It first reads the install referrer (a referral code in it is stored and
 * greeted by InstallReferrerListener), then [proceed] lets the user start: the start button
 * checks the install and asks to become the default dialer, and [continueSetup] marks the first
 * run done and opens [AppSetup].
 */
class FirstLaunchActivity : BaseActivity(), ConfirmDialog.DialogListener {

    lateinit var binding: ActivityFirstLaunchBinding

    lateinit var referrerClient: InstallReferrerClient

    private var proceeded = false

    /** Set while the default-dialer role is being asked for; the setup continues on return. */
    private var askedForDialerRole = false

    fun appPrefs(): JoltPreference = preferences()

    override fun injectIfNeeded() {
        if (application is GeneratedComponentManager<*>) super.injectIfNeeded()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFirstLaunchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The buttons stay above the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.belowLayout) { view, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = bottom }
            WindowInsetsCompat.CONSUMED
        }
        binding.startButton.setOnClickListener(ActionClickListener(this, 3))

        referrerClient = InstallReferrerClient.newBuilder(this).build()
        try {
            referrerClient.startConnection(InstallReferrerListener(this))
        } catch (e: Exception) {
            // No referrer service on this device: the first run goes on without a referral.
            e.printStackTrace()
            proceed()
        }
    }

    override fun onResume() {
        super.onResume()
        if (askedForDialerRole) {
            askedForDialerRole = false
            continueSetup()
        }
    }

    /** The referrer is handled (or unavailable): closes its connection and lets the user start. */
    fun proceed() {
        if (proceeded) return
        proceeded = true
        runOnUiThread {
            try {
                if (referrerClient.isReady) referrerClient.endConnection()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.progress.visibility = android.view.View.GONE
            binding.startButton.isEnabled = true
        }
    }

    /** Marks the first run done and opens the setup of the call screen. */
    fun continueSetup() {
        val editor = appPrefs().inner.edit()
        editor.putBoolean(KEY_FIRST_LAUNCH_DONE, true)
        editor.apply()
        startActivity(Intent(this, AppSetup::class.java))
        finish()
    }

    /** "Yet to decide" on the default-dialer dialog: the setup goes on without the role. */
    override fun onPositiveClicked() {
        continueSetup()
    }

    /** The dialog's other choice asks for the default-dialer role; the setup goes on on return. */
    override fun onNegativeClickedClicked() {
        askedForDialerRole = true
        requestDefaultDialerRole()
    }

    companion object {
        const val KEY_FIRST_LAUNCH_DONE = "FIRST_LAUNCH_DONE"
    }
}
