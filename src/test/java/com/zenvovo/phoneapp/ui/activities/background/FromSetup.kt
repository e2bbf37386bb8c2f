package com.zenvovo.phoneapp.ui.activities.background

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.ui.activities.AppSetup
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Where the background screens' tests start: the first run's customise page (AppSetup), its
 * "Background" sheet, and the screens the taps open from there.
 */
object FromSetup {

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); idle() }
    }

    /** The customise page (the ads were fetched already, so the page starts no fetch). */
    fun setup(): AppSetup {
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("ads_last_refreshed_at", System.currentTimeMillis()).commit()
        return Robolectric.buildActivity(AppSetup::class.java).setup().get().also { idle() }
    }

    /** The page's "Background" button and the sheet's [item]: 0 the backgrounds, 1 the call-screen page. */
    fun <T : Activity> background(item: Int, type: Class<T>): T {
        val setup = setup()
        setup.findViewById<View>(R.id.h27_ccs_top_button).performClick()
        idle()
        val sheet = ShadowDialog.getLatestDialog() as AlertDialog
        sheet.listView.performItemClick(sheet.listView, item, item.toLong())
        idle()
        return next(setup, type)
    }

    fun backgrounds(): Backgrounds = background(0, Backgrounds::class.java)

    /** The screen [from] opened last, which must be a [type]. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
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
