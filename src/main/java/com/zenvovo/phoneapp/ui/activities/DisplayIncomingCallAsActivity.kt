/*
 * Lets the user choose whether incoming calls appear full screen or as a banner, saving the choice
 * as display_call_style in prefs.inner. Both preview images and both option rows go through
 * setCallStyle. It ignores a repeat of the current style and allows the banner only when the
 * application preferences hold a non-empty is_user_purchased token, which ContactSupport writes.
 * Without that token it logs an event and shows a premium alert. okayCall logs the choice, saves
 * it and redraws the selection icons, and the after-answering switch shows only while the banner
 * is selected.
 */
package com.zenvovo.phoneapp.ui.activities

import analytics.AnalyticsEvent
import android.os.Bundle
import androidx.core.content.edit
import app.inject.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zenvovo.phoneapp.R
import app.ui.callbacks.BannerFullScreenListener
import core.AppContextHolder
import app.ui.binding.LinearLayoutBinding
import utils.appPreferences
import app.analytics.setVisible
import app.analytics.setupSwitch
import app.analytics.trackEvent

class DisplayIncomingCallAsActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        LinearLayoutBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar(binding.toolbarBinding.toolbar, getString(R.string.display_incoming_call))

        binding.fullScreenAnswering.setupSwitch()
        val isAnsweringEnabled =
            prefs.inner.getBoolean("show_full_screen_after_answering_from_banner", false)
        binding.fullScreenAnswering.isChecked = isAnsweringEnabled
        binding.fullScreenAnswering.setOnCheckedChangeListener(BannerFullScreenListener(this))

        binding.fullScreenPreview.setOnClickListener { setCallStyle("DISPLAY_FULL_SCREEN") }
        binding.bannerPreview.setOnClickListener { setCallStyle("DISPLAY_BANNER") }
        binding.fullScreenOption.setOnClickListener {
            setCallStyle("DISPLAY_FULL_SCREEN")
        }
        binding.bannerOption.setOnClickListener {
            setCallStyle("DISPLAY_BANNER")
        }

        Glide.with(this)
            .load(R.drawable.banner_call_preview).apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
            .into(binding.bannerPreview)
        Glide.with(this)
            .load(R.drawable.full_screen_preview).apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
            .into(binding.fullScreenPreview)

        val style = prefs.callStyle
        updateStyleIcons(style)
    }

    fun setCallStyle(style: String) {
        // Choosing the style that already matches prefs.callStyle returns at once, so no event is
        // logged and nothing is rewritten.
        if (style == prefs.callStyle) return
        if (style == "DISPLAY_BANNER") {
            val purchaseToken =
                AppContextHolder.application?.appPreferences?.getString("is_user_purchased", "") ?: ""
            if (purchaseToken.isNotEmpty()) {
                okayCall(style)
            } else {
                trackEvent(AnalyticsEvent("DISPLAY_BANNER_STOPPED", 1))
                showAlert(
                    title = R.string.premium_banner,
                    message = R.string.premium_message
                )

            }
        } else {
            okayCall(style)
        }
    }

    private fun okayCall(style: String) {
        trackEvent(AnalyticsEvent(style, 1))
        // The explicit commit writes synchronously inside the block, and the edit extension then
        // applies the same editor afterwards.
        prefs.inner.edit {
            putString("display_call_style", style)
            commit()
        }
        updateStyleIcons(style)
    }

    private fun updateStyleIcons(style: String) {
        // For DISPLAY_BANNER the switch is shown, the banner row gets ic_right and the full-screen
        // row gets the ring. Any other string hides the switch, and a value matching neither name
        // leaves both rows ringed.
        binding.fullScreenAnswering.setVisible(style == "DISPLAY_BANNER")
        val fullIcon =
            if (style == "DISPLAY_FULL_SCREEN") R.drawable.ic_right else R.drawable.ring_of_selection
        val bannerIcon =
            if (style == "DISPLAY_BANNER") R.drawable.ic_right else R.drawable.ring_of_selection
        binding.fullScreenIcon.setImageResource(fullIcon)
        binding.bannerIcon.setImageResource(bannerIcon)
    }
}
