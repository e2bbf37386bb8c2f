package com.zenvovo.phoneapp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.activities.MySettingsActivity
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

// How the tests reach a screen as the user does: from the launcher's home, by taps.

/** Opens the app as the launcher does (its launcher intent, through the activity-alias), first run done: the home screen. */
fun launchHome(): DialerActivityv2 = launchHomeController().get()

/** The same, with the home's lifecycle in the test's hands. */
@Suppress("UNCHECKED_CAST")
fun launchHomeController(): ActivityController<DialerActivityv2> {
    val app = RuntimeEnvironment.getApplication()
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(FirstLaunchActivity.KEY_FIRST_LAUNCH_DONE, true).commit()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val target = app.packageManager.getActivityInfo(launch.component!!, 0).targetActivity
    return Robolectric.buildActivity(Class.forName(target).asSubclass(Activity::class.java), launch).setup() as ActivityController<DialerActivityv2>
}

/** The screen of [type] that [from] started last, opened with the intent it was given. */
fun <T : Activity> startedBy(from: Activity, type: Class<T>): ActivityController<T> {
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    return Robolectric.buildActivity(type, intent).setup().also { shadowOf(Looper.getMainLooper()).idle() }
}

fun <T : Activity> openNext(from: Activity, type: Class<T>): T = startedBy(from, type).get()

/** Settings, from the home's options menu. */
fun openSettings(home: DialerActivityv2): MySettingsActivity {
    home.findViewById<View>(R.id.homeMenu).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        .let { it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView }
    menu.performItemClick(menu.adapter.getView(0, null, menu), 0, 0)
    return openNext(home, MySettingsActivity::class.java)
}

/** Taps the row [key] of the settings page shown: it opens its page or its screen. */
fun tapSetting(settings: MySettingsActivity, key: String) {
    (settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as PreferenceFragmentCompat)
        .findPreference<Preference>(key)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
