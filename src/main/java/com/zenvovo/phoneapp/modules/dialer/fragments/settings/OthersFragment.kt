/*
 * Builds the others preference screen and wires four entries. One clears the cache; the other
 * three open the system's calling accounts, call settings and call accessibility settings through
 * TelecomManager actions. Clearing the cache logs an event, deletes the folder at the cache path
 * and shows a toast. The companion repeats the cache and accessibility handlers as functions
 * taking the fragment and preference, for callers outside the class.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.os.Bundle
import android.telecom.TelecomManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zenvovo.phoneapp.R
import app.analytics.showToast
import app.analytics.trackEvent
import analytics.AnalyticsEvent
import app.analytics.startAction
import app.utils.FileUtils
import java.io.File

class OthersFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.others_preferences, rootKey)
        // All four keys must be present in the XML, spelled exactly as here, or the !! throws
        // while the screen is created.
        val callingAccounts = findPreference<Preference>("callingAccounts")!!
        val accessibility = findPreference<Preference>("accessbility")!!
        val systemCallSettings = findPreference<Preference>("systemCallSetting")!!
        val clearCache = findPreference<Preference>("clearCache")!!

        clearCache.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            trackEvent(AnalyticsEvent("CACHE_CLEARED", 1))
            FileUtils.delete(File(FileUtils.getCachePath()))
            activity?.showToast("Cache cleared!")
            // Returning true marks the click as handled.
            return@OnPreferenceClickListener true
        }

        callingAccounts.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            openPhoneAccountSettings(it)
            return@OnPreferenceClickListener true
        }
        systemCallSettings.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            openCallSettings(it)
            return@OnPreferenceClickListener true
        }
        accessibility.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            openAccessibilitySettings(it)
            return@OnPreferenceClickListener true
        }
    }

    private fun openPhoneAccountSettings(it: Preference) {
        // ACTION_CHANGE_PHONE_ACCOUNTS is the system screen for choosing which calling accounts
        // are enabled.
        this.startAction(TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS)
    }

    private fun openCallSettings(it: Preference) {
        this.startAction(TelecomManager.ACTION_SHOW_CALL_SETTINGS)
    }

    /**
     * Although private, this is reachable from the companion, which is how
     * openAccessibilitySettings below calls it.
     */
    private fun openAccessibilitySettings(it: Preference) {
        this.startAction(TelecomManager.ACTION_SHOW_CALL_ACCESSIBILITY_SETTINGS)
    }

    companion object {
        /** The "clear cache" preference: empties the cache folder and says so; the click is handled. */
        fun clearCache(fragment: OthersFragment, preference: Preference): Boolean {
            trackEvent(AnalyticsEvent("CACHE_CLEARED", 1))
            FileUtils.delete(File(FileUtils.getCachePath()))
            fragment.activity?.showToast("Cache cleared!")
            // Returning true tells the caller the click was handled, as the inline listener does.
            return true
        }

        /** The accessibility preference: opens the system call-accessibility settings. */
        fun openAccessibilitySettings(fragment: OthersFragment, preference: Preference): Boolean {
            fragment.openAccessibilitySettings(preference)
            return true
        }
    }
}
