package app.dialer.listeners

import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference

/** The screen's preferences holder ([app.inject.BaseActivity.preferences]). */
internal val TabsBackgroundActivity.prefsHolder: JoltPreference
    get() = preferences()
