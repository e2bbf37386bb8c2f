package com.zenvovo.phoneapp

import android.app.Activity
import android.os.Looper
import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens the app as the launcher does (its launcher intent, through the activity-alias), first run done: the home screen. */
fun launchHome(): DialerActivityv2 {
    val app = RuntimeEnvironment.getApplication()
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(FirstLaunchActivity.KEY_FIRST_LAUNCH_DONE, true).commit()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val target = app.packageManager.getActivityInfo(launch.component!!, 0).targetActivity
    return Robolectric.buildActivity(Class.forName(target).asSubclass(Activity::class.java), launch).setup().get() as DialerActivityv2
}

/** The screen of [type] that [from] started last, opened with the intent it was given. */
fun <T : Activity> openNext(from: Activity, type: Class<T>): T {
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    return Robolectric.buildActivity(type, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
}
