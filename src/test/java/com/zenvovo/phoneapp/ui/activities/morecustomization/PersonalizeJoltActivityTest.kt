package com.zenvovo.phoneapp.ui.activities.morecustomization

import com.zenvovo.phoneapp.openPersonalisePage
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.appPreferences
import org.robolectric.shadows.ShadowDialog
import ui.fragments.BackdropFragment
import ui.fragments.BottomNavFragment

/** The dialog of the personalise page's entry at [position] (0 font ... 6 blur, 7 tint). */
fun personaliseEntry(activity: PersonalizeJoltActivity, position: Int): AlertDialog {
    val list = activity.findViewById<RecyclerView>(R.id.recycler)
    // All eight entries laid out, whatever the screen's size.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
    list.layout(0, 0, list.measuredWidth, list.measuredHeight)
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return ShadowDialog.getLatestDialog() as AlertDialog
}

/** The personalise page's "Font", the font [name] in its picker, then OK. */
fun pickFont(activity: PersonalizeJoltActivity, name: String) {
    val dialog = personaliseEntry(activity, 0)
    val fonts = ArrayList<View>()
    dialog.window!!.decorView.findViewsWithText(fonts, name, View.FIND_VIEWS_WITH_TEXT)
    fonts.single().performClick()
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The personalise page (Settings, Appearance) shows its previews; a call-screen tint picked there is stored and previewed on the backdrop; a pro font needs the purchase. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class PersonalizeJoltActivityTest {

    private fun openTint(activity: PersonalizeJoltActivity): AlertDialog = personaliseEntry(activity, 7)

    @Test
    fun aProFontIsRefusedWithoutThePurchase() {
        val activity = openPersonalisePage().get()
        activity.timer?.cancel()
        // "Serif" is a pro font: no purchase, so the choice stays and the pro sheet shows.
        pickFont(activity, "Serif")
        assertNull(activity.appPreferences.currentFont)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("getPro") != null)
    }

    @Test
    fun aPickedTintIsStoredAndPreviewed() {
        // Settings, Appearance, Personalize.
        val controller = openPersonalisePage()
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

    @Test
    fun thePageAndItsTabsPreviewSayWhatTheyShow() {
        val activity = openPersonalisePage().get()
        activity.timer?.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Personalise", activity.findViewById<Toolbar>(R.id.toolbar).title)
        // The first preview: the tabs' default look, a tab marked as the one the home opens on.
        val preview = (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as BottomNavFragment).requireView()
        val texts = listOf(R.id.tab_title_0, R.id.tab_desc_0, R.id.tab_title_1, R.id.tab_desc_1, R.id.tab_title_2)
            .map { preview.findViewById<TextView>(it).text.toString() }
        assertTrue(texts[0], texts[0].endsWith(" • default tab"))
        assertEquals(listOf("Opens first", "Calls", "Show, hide and reorder tabs", "Tab labels"), texts.drop(1))
    }
}
