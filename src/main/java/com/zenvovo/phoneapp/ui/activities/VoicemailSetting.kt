package com.zenvovo.phoneapp.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import app.analytics.AppUtils
import app.inject.BaseActivity
import app.ui.binding.VoicemailSettingBinding
import app.ui.callbacks.VoicemailToggleListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R

/**
 * The voicemail switch. Voicemail is a pro feature: [VoicemailToggleListener] lets the switch on
 * only with a stored purchase, and otherwise asks the user to buy pro.
 */
class VoicemailSetting : BaseActivity() {

    lateinit var binding: VoicemailSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VoicemailSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.title = getString(R.string.pref_voicemail_title)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        (binding.contentView as SwitchCompat).setOnCheckedChangeListener(VoicemailToggleListener(this))
        refreshUi()
    }

    override fun onResume() {
        super.onResume()
        refreshUi()
    }

    /** True when the voicemail setting is on. */
    fun isVoicemailOn(): Boolean = AppUtils.defaultPrefs(this).getBoolean(KEY_VOICEMAIL_SETTING, false)

    /** Shows the stored state on the switch and in the summary. */
    fun refreshUi() {
        val on = isVoicemailOn()
        (binding.contentView as SwitchCompat).isChecked = on
        binding.summary.setText(if (on) R.string.voicemail_on_summary else R.string.voicemail_off_summary)
    }

    fun updateViews() = refreshUi()

    /**
     * Tells the user that [messageRes] needs pro and offers the pro page. [source] names where the
     * prompt came from, for the analytics event.
     */
    fun showPurchasePrompt(messageRes: Int, source: String?) {
        AppUtils.logEvent(analytics.AnalyticsEvent("PRO_FROM_${source ?: "VOICEMAIL"}", 1))
        MaterialAlertDialogBuilder(this)
            .setMessage(messageRes)
            .setPositiveButton(R.string.get_pro) { _, _ ->
                try {
                    startActivity(Intent().setClassName(this, PRO_PAGE))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    companion object {
        const val KEY_VOICEMAIL_SETTING = "VOICEMAIL_SETTING"
        private const val PRO_PAGE = "com.zenvovo.phoneapp.ui.activities.JoltProPackages"
    }
}
