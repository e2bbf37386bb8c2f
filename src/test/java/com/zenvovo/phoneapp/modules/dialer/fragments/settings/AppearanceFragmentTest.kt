package com.zenvovo.phoneapp.modules.dialer.fragments.settings

import android.app.Dialog
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.MySettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An accent colour picked from the appearance settings is stored and named on the appearance page. */
@RunWith(RobolectricTestRunner::class)
class AppearanceFragmentTest {

    private fun openAppearance(activity: MySettingsActivity): AppearanceFragment {
        val root = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as PreferenceFragmentCompat
        root.findPreference<Preference>(AppearanceFragment::class.java.name)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as AppearanceFragment
    }

    @Test
    fun aPickedAccentIsStoredAndNamed() {
        val activity = Robolectric.buildActivity(MySettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val appearance = openAppearance(activity)
        appearance.findPreference<Preference>(activity.getString(R.string.key_accent))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val picker = appearance.childFragmentManager.findFragmentByTag("com.zenvovo.phoneapp.tag.ACCENT_PICKER") as DialogFragment
        val swatches = (picker.dialog as Dialog).findViewById<RecyclerView>(R.id.accent_list) ?: error("no swatches")
        swatches.measure(0, 0)
        swatches.layout(0, 0, 1080, 1920)
        swatches.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val again = Robolectric.buildActivity(MySettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val summary = openAppearance(again).findPreference<Preference>(activity.getString(R.string.key_accent))!!.summary
        assertEquals(activity.getString(R.string.accent_green), summary)
    }
}
