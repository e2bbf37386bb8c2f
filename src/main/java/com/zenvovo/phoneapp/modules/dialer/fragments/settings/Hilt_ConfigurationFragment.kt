package com.zenvovo.phoneapp.modules.dialer.fragments.settings

/** The generated base of [ConfigurationFragment]: injects its fields when attached. */
abstract class Hilt_ConfigurationFragment : InjectedPreferenceFragment()
