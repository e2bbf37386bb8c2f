package com.zenvovo.phoneapp.ui.activities.morecustomization

import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.startedBy
import com.zenvovo.phoneapp.tapSetting
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.appPreferences
import org.robolectric.shadows.ShadowDialog
import ui.fragments.BackdropFragment

/** The personalise page (Settings, Appearance) shows its previews; a call-screen tint picked there is stored and previewed on the backdrop. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class PersonalizeJoltActivityTest {

    private fun openTint(activity: PersonalizeJoltActivity): AlertDialog {
        // "Tint" is the last of the eight entries.
        activity.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun aPickedTintIsStoredAndPreviewed() {
        // Settings, Appearance, Personalize.
        val settings = openSettings(launchHome())
        tapSetting(settings, AppearanceFragment::class.java.name)
        tapSetting(settings, "personalize")
        val controller = startedBy(settings, PersonalizeJoltActivity::class.java)
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        // The previews (tabs, backdrop, app icon) take turns every two seconds; the rotation is
        // stopped here so that only the tint choice moves it.
        activity.timer?.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) != null)

        val dialog = openTint(activity)
        // Off is the first level.
        dialog.listView.performItemClick(dialog.listView, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("CTI_OFF", activity.appPreferences.callScreenTint())
        assertEquals(android.R.color.transparent, activity.appPreferences.themeColorRes())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is BackdropFragment)

        assertEquals(0, openTint(activity).listView.checkedItemPosition)
        controller.pause().stop()
    }
}
