package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.Intent
import android.os.Bundle
import android.telecom.TelecomManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.analytics.AppUtils
import app.callbacks2.EmojiCallbackAdapter
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.VoicemailSetting
import com.zenvovo.phoneapp.ui.activities.sounds.SIMRingtonesActivity

/**
 * Settings of calls and SIM cards: whether calls from the recents ask for the SIM, the ringtone of
 * each SIM, voicemail, and the system's calling accounts and call settings.
 */
class CallSIMFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.call_sim_settings, rootKey)
        val screenListener = MultiTargetListener(this, 0)
        findPreference<Preference>(KEY_SIM_RINGTONES)?.onPreferenceClickListener = screenListener
        findPreference<Preference>(KEY_VOICEMAIL)?.onPreferenceClickListener = screenListener
        val systemListener = EmojiCallbackAdapter(this)
        findPreference<Preference>(KEY_PHONE_ACCOUNTS)?.onPreferenceClickListener = systemListener
        findPreference<Preference>(KEY_SYSTEM_CALL_SETTINGS)?.onPreferenceClickListener = systemListener
    }

    companion object {
        const val KEY_ASK_SIM = "callback_sim_check"
        const val KEY_SIM_RINGTONES = "pref_sim_ringtones"
        const val KEY_VOICEMAIL = "pref_voicemail"
        const val KEY_PHONE_ACCOUNTS = "pref_phone_accounts"
        const val KEY_SYSTEM_CALL_SETTINGS = "pref_system_call_settings"

        /** The app's own pages: the SIM ringtones and the voicemail setting. */
        @JvmStatic
        fun onSimPreferenceClick(fragment: CallSIMFragment, preference: Preference): Boolean {
            val context = fragment.requireContext()
            val target = when (preference.key) {
                KEY_SIM_RINGTONES -> SIMRingtonesActivity::class.java
                KEY_VOICEMAIL -> VoicemailSetting::class.java
                else -> return false
            }
            fragment.startActivity(Intent(context, target))
            return true
        }

        /** The same as [onSimPreferenceClick], as the settings' shared listener names it. */
        @JvmStatic
        fun onSimPreferenceChanged(fragment: CallSIMFragment, preference: Preference): Boolean =
            onSimPreferenceClick(fragment, preference)

        /** The system's pages: calling accounts (default SIM) and call settings. */
        @JvmStatic
        fun onSimSettingClicked(fragment: CallSIMFragment, preference: Preference): Boolean {
            val action = when (preference.key) {
                KEY_PHONE_ACCOUNTS -> TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS
                KEY_SYSTEM_CALL_SETTINGS -> TelecomManager.ACTION_SHOW_CALL_SETTINGS
                else -> return false
            }
            try {
                fragment.startActivity(Intent(action))
            } catch (e: Exception) {
                AppUtils.showToast(fragment.requireContext(), fragment.getString(R.string.no_app_for_action))
            }
            return true
        }
    }
}
