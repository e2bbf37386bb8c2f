package com.zenvovo.phoneapp.modules.dialer.fragments.settings

/** The generated base of [JoltSettingsFragment]: injects its fields when attached. */
abstract class Hilt_JoltSettingsFragment : InjectedPreferenceFragment()
