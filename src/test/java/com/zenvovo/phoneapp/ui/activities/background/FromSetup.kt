package com.zenvovo.phoneapp.ui.activities.background

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.pexels.ui.activities.PexelVideoPicker
import com.zenvovo.phoneapp.openCustomisePage
import com.zenvovo.phoneapp.openNext
import com.zenvovo.phoneapp.ui.activities.CustomizeCallScreenPage
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Where the background screens' tests start: the customise page that the home's Settings open
 * (Configuration, "Customise call screen"), its "Background" sheet, and the screens the taps open
 * from there.
 */
object FromSetup {

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); idle() }
    }

    /** The stock-video search that [screen] started: its first video picked, "done", and the pick handed back to [screen]. */
    fun pickFirstStockVideo(screen: Activity) {
        val search = shadowOf(screen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(PexelVideoPicker::class.java, search.intent).setup().get()
        waitFor { picker.videos.isNotEmpty() }
        val content = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val list = content.getChildAt(2) as RecyclerView
        list.measure(0, 0); list.layout(0, 0, 1080, 1920); idle()
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        first.performClick()
        // "Clear" unpicks it; picked again, it is the one video handed back.
        (content.getChildAt(4) as ViewGroup).getChildAt(0).performClick()
        assertEquals(0, picker.adapter!!.selectedPositions.size())
        first.performClick()
        (content.getChildAt(4) as ViewGroup).getChildAt(1).performClick()
        shadowOf(screen).receiveResult(search.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** The customise page. */
    fun setup(): CustomizeCallScreenPage = openCustomisePage().get()

    /** The page's "Background" button and the sheet's [item]: 0 the backgrounds, 1 the call-screen page. */
    fun <T : Activity> background(item: Int, type: Class<T>, setup: CustomizeCallScreenPage = setup()): T {
        setup.findViewById<View>(R.id.ccs_top_button).performClick()
        idle()
        val sheet = ShadowDialog.getLatestDialog() as AlertDialog
        sheet.listView.performItemClick(sheet.listView, item, item.toLong())
        idle()
        return openNext(setup, type)
    }

    fun backgrounds(setup: CustomizeCallScreenPage = setup()): Backgrounds = background(0, Backgrounds::class.java, setup)

    /** The backgrounds' first tile (the add tile), its sheet's [button] (images or videos), and the form of [type] it opens. */
    fun <T : Activity> addForm(button: Int, type: Class<T>): T {
        val backgrounds = backgrounds()
        tapRow(backgrounds.binding.rvCategories, 0)
        val add = backgrounds.supportFragmentManager.findFragmentByTag("add_bs") as DialogFragment
        add.requireView().findViewById<View>(button).performClick()
        return openNext(backgrounds, type)
    }

    /** The backgrounds' category tile at [position] (after the add tile), then its sheet's "View images". */
    fun categoryImages(position: Int): ViewCategories {
        val backgrounds = backgrounds()
        tapRow(backgrounds.binding.rvCategories, position)
        val sheet = backgrounds.supportFragmentManager.findFragmentByTag("category_options") as DialogFragment
        sheet.requireView().findViewById<View>(R.id.actionView).performClick()
        idle()
        return openNext(backgrounds, ViewCategories::class.java)
    }

    /** Waits for a dialog whose confirm button reads [label], and taps it. */
    fun confirm(label: String) {
        fun button() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
        waitFor { button()?.text == label }
        button()!!.performClick()
        idle()
    }

    /** Taps the row of [list] at [position] once the list holds it. */
    fun tapRow(list: RecyclerView, position: Int) {
        waitFor { (list.adapter?.itemCount ?: 0) > position }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920); idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }
}
