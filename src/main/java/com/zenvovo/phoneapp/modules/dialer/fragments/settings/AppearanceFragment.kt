/*
 * Builds the appearance settings screen from R.xml.appearance and attaches an action to each
 * entry. The app icon, tabs and contact avatar entries start activities, while accent and theme
 * open dialogs hosted by the child fragment manager. The blur list only logs an analytics event,
 * and the black-theme switch recreates the activity and broadcasts a configuration update. Each
 * lookup is null-safe, so a key missing from the XML leaves that entry without a listener.
 */
package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import accent.AccentColors as AccentColorNames
import accent.AccentPickerDialog
import app.analytics.AppUtils
import app.analytics.Analytics
import theme.ThemeChooserDialog
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.AppIconActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference
import com.zenvovo.phoneapp.utils.utilities.DhunUtil
import android.content.Intent
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import prefs.CallPreferences

/**
 * Hilt injects settings and dhunUtil when the fragment attaches, which is before
 * onCreatePreferences reads them.
 */
@AndroidEntryPoint
class AppearanceFragment : Hilt_AppearanceFragment() {
    @Inject
    lateinit var settings: JoltPreference

    @Inject
    lateinit var dhunUtil: DhunUtil

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.appearance, rootKey)

        val appIconPref = findPreference<Preference>(KEY_APP_ICON)
        // Accent and theme keys come from string resources; the other keys come from the companion
        // constants.
        val accentPref = findPreference<Preference>(getString(R.string.key_accent))
        val tabsPref = findPreference<Preference>(KEY_TABS)
        val contactAvatarPref = findPreference<Preference>(KEY_CONTACT_AVATAR)
        val themePref = findPreference<Preference>(getString(R.string.key_theme))
        val blurPref = findPreference<ListPreference>(KEY_BLUR)
        val blackThemePref = findPreference<SwitchPreference>(KEY_USE_BLACK_THEME)

        appIconPref?.setOnPreferenceClickListener { preference ->
            openAppIconActivity(preference)
        }

        // The summary is looked up by the stored accent's index, so that index must fall within
        // AccentColorNames.titleResIds. It is set once here and is not refreshed by this code
        // after the picker closes.
        accentPref?.summary = context?.getString(
            AccentColorNames.titleResIds[settings.getAccent().index]
        )

        accentPref?.setOnPreferenceClickListener { preference ->
            showAccentPicker(preference)
        }

        tabsPref?.setOnPreferenceClickListener { preference ->
            openTabsActivity(preference)
        }

        contactAvatarPref?.setOnPreferenceClickListener { preference ->
            openContactAvatarActivity(preference)
        }

        // The theme summary is the current theme name from dhunUtil.
        themePref?.summary = dhunUtil.getCurrentThemeName()

        themePref?.setOnPreferenceClickListener { preference ->
            openThemeChooser(preference)
        }

        blurPref?.setOnPreferenceChangeListener { preference, newValue ->
            onBlurChanged(preference, newValue)
        }

        // The default only applies when nothing is stored. The next block overrides the checked
        // state anyway.
        blackThemePref?.setDefaultValue(false)

        blackThemePref?.apply {
            // The shown state is read from CallPreferences rather than from the preference's own
            // stored value.
            isChecked = CallPreferences.useBlackTheme(requireContext())
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                onThemeChanged(preference, newValue)
            }
        }
    }

    /**
     * Returning true tells the framework the click was handled. Every click handler below does the
     * same.
     */
    private fun openAppIconActivity(preference: Preference): Boolean {
        startActivity(Intent(requireContext(), AppIconActivity::class.java))
        return true
    }

    private fun showAccentPicker(preference: Preference): Boolean {
        // The tag identifies this dialog inside childFragmentManager.
        AccentPickerDialog()
            .show(childFragmentManager, "com.zenvovo.phoneapp.tag.ACCENT_PICKER")
        return true
    }

    private fun openTabsActivity(preference: Preference): Boolean {
        startActivity(Intent(requireContext(), TabsActivity::class.java))
        return true
    }

    private fun openContactAvatarActivity(preference: Preference): Boolean {
        startActivity(Intent(requireContext(), ContactAvatarActivity::class.java))
        return true
    }

    private fun openThemeChooser(preference: Preference): Boolean {
        ThemeChooserDialog().show(childFragmentManager, "theme_chooser")
        return true
    }

    private fun onBlurChanged(preference: Preference, newValue: Any?): Boolean {
        // The event name carries the new value, so a value of "2" logs BLUR_CHANGED_2. Returning
        // true lets the list store the value.
        Analytics.logEvent("BLUR_CHANGED_$newValue", 1)

        return true
    }

    private fun onThemeChanged(preference: Preference, newValue: Any?): Boolean {
        // The activity is recreated so the new theme is applied. Receivers listening on the
        // AppUtils broadcast manager get CONFIGURATION_UPDATED with CU_TYPE set to CU_THEME.
        requireActivity().recreate()
        context?.let { context ->
            AppUtils.getBroadcastManager(context)
                .sendBroadcast(Intent("CONFIGURATION_UPDATED").putExtra("CU_TYPE", "CU_THEME"))
        }
        return true
    }

    companion object {
        /**
         * These keys must match the keys declared in R.xml.appearance.
         */
        private const val KEY_APP_ICON = "app_icon"

        private const val KEY_TABS = "tabs"
        private const val KEY_CONTACT_AVATAR = "contact_avatar"
        private const val KEY_BLUR = "call_screen_blur"
        private const val KEY_USE_BLACK_THEME = "use_black_theme"
    }
}
