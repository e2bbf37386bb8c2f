package com.zenvovo.phoneapp.modules.dialer.fragments.settings

/** The generated base of [AppearanceFragment]: injects its fields when attached. */
abstract class Hilt_AppearanceFragment : InjectedPreferenceFragment()
