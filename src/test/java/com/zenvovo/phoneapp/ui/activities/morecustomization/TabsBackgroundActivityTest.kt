package com.zenvovo.phoneapp.ui.activities.morecustomization

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.yalantis.ucrop.UCrop
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.startedBy
import com.zenvovo.phoneapp.tapSetting
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/** An image picked and cropped on the tab background page is kept and shows behind the home's pages; its menu then offers another image, readable. */
@RunWith(RobolectricTestRunner::class)
class TabsBackgroundActivityTest {

    /** Runs the main looper until a screen is started for a result (the picker and the crop run off it). */
    private fun nextForResult(from: Activity): ShadowActivity.IntentForResult {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // The screens started without a result (Settings, this page) and the home's permission request are passed over.
            shadowOf(from).nextStartedActivityForResult?.let {
                if (it.requestCode >= 0 && it.intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS) return it else continue
            }
            check(System.currentTimeMillis() < end) { "nothing started" }
            Thread.sleep(20)
        }
    }

    @Test
    fun aCroppedImageShowsBehindTheHomePages() {
        val settings = openSettings(launchHome())
        tapSetting(settings, AppearanceFragment::class.java.name)
        tapSetting(settings, "tabs_background")
        val page = startedBy(settings, TabsBackgroundActivity::class.java)
        val activity = page.get()
        activity.binding.buttonContainer.button.performClick()

        // The photo picker answers with an image; the crop screen writes the cropped one where it is asked to.
        val image = File(activity.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val picker = nextForResult(activity)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        val crop = nextForResult(activity)
        assertEquals(69, crop.requestCode)
        val output = crop.intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        image.copyTo(File(output.path!!), overwrite = true)
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        val end = System.currentTimeMillis() + 10_000
        while (activity.prefs.inner.getString("tabs_background", null) == null) {
            check(System.currentTimeMillis() < end) { "not saved" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(File(activity.prefs.inner.getString("tabs_background", null)!!).length() > 0)

        // With an image kept, the button's menu offers another first, and that item opens the photo picker again.
        activity.binding.buttonContainer.button.performClick()
        val menu = shadowOf(activity.application).latestPopupWindow.contentView as ViewGroup
        val another = menu.getChildAt(0) as ViewGroup
        val label = another.getChildAt(another.childCount - 1) as TextView
        assertEquals("Choose another image", label.text.toString())
        // Its label and icon read clearly on the menu.
        val background = (menu.background as ColorDrawable).color
        val icon = (another.getChildAt(0) as ImageView).colorFilter as PorterDuffColorFilter
        assertTrue(ColorUtils.calculateContrast(label.currentTextColor, background) >= 4.5 && ColorUtils.calculateContrast(icon.color, background) >= 3.0)
        another.performClick()
        assertEquals(picker.intent.action, nextForResult(activity).intent.action)
        page.pause().stop()

        assertEquals(View.VISIBLE, launchHome().findViewById<View>(R.id.homeTabsBackground).visibility)
    }
}
