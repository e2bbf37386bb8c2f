package com.zenvovo.phoneapp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import biz.obretia.ctunesdialer.fragments.ContactsFragment
import biz.obretia.ctunesdialer.fragments.freshViewModels
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.activities.MySettingsActivity
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import com.zenvovo.phoneapp.ui.activities.AppSetup
import com.zenvovo.phoneapp.ui.activities.CustomizeCallScreenPage
import com.zenvovo.phoneapp.ui.activities.FirstLaunchActivity
import com.zenvovo.phoneapp.ui.activities.JoltProPackages
import com.zenvovo.phoneapp.ui.activities.morecustomization.PersonalizeJoltActivity
import contacts.testing.findFragment
import contacts.testing.waitUntil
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
    return launch() as ActivityController<DialerActivityv2>
}

private fun launch(): ActivityController<out Activity> {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val target = app.packageManager.getActivityInfo(launch.component!!, 0).targetActivity
    return Robolectric.buildActivity(Class.forName(target).asSubclass(Activity::class.java), launch).setup()
}

/** A fresh install opened from the launcher: the home hands over to the first run. */
fun launchFirstRun(): FirstLaunchActivity = openNext(launch().get(), FirstLaunchActivity::class.java)

/** The first run's start, "yet to decide" on its dialog, then the setup page. */
fun launchSetup(): ActivityController<AppSetup> {
    val first = launchFirstRun()
    first.findViewById<View>(R.id.firstLaunchStart).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    (first.supportFragmentManager.findFragmentByTag("perm_dialog") as DialogFragment)
        .requireView().findViewById<View>(R.id.btnPositive).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return startedBy(first, AppSetup::class.java)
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

/** The home's drawer, its row [row], and the screen of [type] that it opens. */
fun <T : Activity> openFromDrawer(row: Int, type: Class<T>): T {
    val home = launchHome()
    val button = ArrayList<View>()
    home.binding.header.toolbar.findViewsWithText(button, home.getString(R.string.drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
    button.single().performClick()
    home.findViewById<View>(row).performClick()
    return openNext(home, type)
}

/** The home's contacts tab, and the contact screen of the first contact tapped there. */
fun openContactFromTab(): ContactDetailActivity {
    freshViewModels()
    val home = launchHome()
    home.findViewById<View>(R.id.contactsFragment).performClick()
    val page = waitUntil { home.findFragment<ContactsFragment>()?.takeIf { it.view != null } }
    // The placeholder rows shown while the contacts load open nothing.
    waitUntil { page.contactsAdapter.contacts.firstOrNull()?.takeIf { it.id > 0 } }
    waitUntil { page.binding.recyclerView.findViewHolderForAdapterPosition(0) }.itemView.performClick()
    return openNext(home, ContactDetailActivity::class.java)
}

/** The pro page, from the home's go-pro card. */
fun openProPage(): JoltProPackages {
    val home = launchHome()
    home.findViewById<View>(R.id.buy_pro_button).performClick()
    return openNext(home, JoltProPackages::class.java)
}

/** The customise page: Settings, Configuration, "Customise call screen". */
fun openCustomisePage(): ActivityController<CustomizeCallScreenPage> {
    val settings = openSettings(launchHome())
    tapSetting(settings, ConfigurationFragment::class.java.name)
    tapSetting(settings, "customize_call_screen")
    return startedBy(settings, CustomizeCallScreenPage::class.java)
}

/** The personalise page: Settings, Appearance, "Personalize". */
fun openPersonalisePage(): ActivityController<PersonalizeJoltActivity> {
    val settings = openSettings(launchHome())
    tapSetting(settings, AppearanceFragment::class.java.name)
    tapSetting(settings, "personalize")
    return startedBy(settings, PersonalizeJoltActivity::class.java)
}

/** Taps the row [key] of the settings page shown: it opens its page or its screen. */
fun tapSetting(settings: MySettingsActivity, key: String) {
    (settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as PreferenceFragmentCompat)
        .findPreference<Preference>(key)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
