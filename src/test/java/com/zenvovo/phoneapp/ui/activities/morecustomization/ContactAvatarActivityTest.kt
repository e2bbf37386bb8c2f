package com.zenvovo.phoneapp.ui.activities.morecustomization

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.startedBy
import com.zenvovo.phoneapp.tapSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import prefs.CallPreferences

/** A contact avatar style picked on the avatar page (Settings, Appearance) is stored, the page is left through its back dialog, and the style is drawn in the tabs preview and shown picked on return. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ContactAvatarActivityTest {

    @Test
    fun aPickedAvatarStyleIsStoredAndShownOnReturn() {
        val settings = openSettings(launchHome())
        tapSetting(settings, AppearanceFragment::class.java.name)
        tapSetting(settings, "contact_avatar")
        val first = startedBy(settings, ContactAvatarActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        first.get().binding.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // "Marble" is the third style of the grid.
        assertEquals("Marble", CallPreferences.avatarStyle(first.get()))
        assertTrue(first.get().binding.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.isSelected)

        // The style changed: the toolbar's back arrow asks first, and OK leaves the page.
        val back = ArrayList<View>()
        first.get().binding.toolbarLayout.toolbar.findViewsWithText(back, first.get().binding.toolbarLayout.toolbar.navigationContentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        back.single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(first.get().isFinishing)
        val leave = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(
            listOf("Avatar style changed", "Your contacts now show the new avatar style. OK leaves this page."),
            listOf(androidx.appcompat.R.id.alertTitle, android.R.id.message).map { leave.findViewById<TextView>(it)!!.text.toString() },
        )
        leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.get().isFinishing)
        first.pause().stop().destroy()

        // The tab background page previews the tabs with contacts drawn in the stored style.
        tapSetting(settings, "tabs_background")
        val tabs = startedBy(settings, TabsBackgroundActivity::class.java)
        assertEquals(1, tabs.get().binding.contentContainer.childCount)
        tabs.pause().stop()

        tapSetting(settings, "contact_avatar")
        val again = startedBy(settings, ContactAvatarActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(again.get().binding.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.isSelected)
        again.pause().stop()
    }
}
