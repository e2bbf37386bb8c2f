package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.content.Context
import androidx.preference.PreferenceFragmentCompat
import app.inject.ComponentInjector

/**
 * The base of the generated settings-page bases (Hilt_SettingsFragment and the others): the
 * application fills the page's injected fields once, when it is first attached.
 */
abstract class InjectedPreferenceFragment : PreferenceFragmentCompat() {

    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (context.applicationContext as? ComponentInjector)?.injectMembers(this)
        }
    }
}
