package com.zenvovo.phoneapp.modules.dialer.fragments.settings

/** The generated base of [SettingsFragment]: injects its fields when attached. */
abstract class Hilt_SettingsFragment : InjectedPreferenceFragment()
