package com.zenvovo.phoneapp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as the launcher does: the launcher intent of the package, resolved through the
 * manifest's activity-alias to its target activity. Also the README's start command: it writes the
 * window as target/start/home.png and its view tree as target/start/home-views.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @Test
    fun launcherIntentOpensTheHomeScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is AppClass)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val target = app.packageManager.getActivityInfo(launch.component!!, 0).targetActivity
        val activity = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity::class.java), launch).setup().get()

        assertEquals(DialerActivityv2::class.java, activity.javaClass)
        val root = activity.window.decorView
        val tabs = root.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The fixed tabs and the favourites tab that a fresh install's tab choice adds (voicemail has no page).
        assertEquals(4, tabs.menu.size())
        assertEquals(activity.getString(R.string.tab_dialer), tabs.menu.getItem(0).title)

        val out = File("target/start").apply { mkdirs() }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "home-views.txt").writeText(dump(root, ""))
    }

    private fun dump(view: View, indent: String): String {
        val id = if (view.id != View.NO_ID) " id=" + view.resources.getResourceEntryName(view.id) else ""
        val line = "$indent${view.javaClass.name}$id [${view.left},${view.top}-${view.right},${view.bottom}]\n"
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).joinToString("") { dump(group.getChildAt(it), "$indent  ") } }
        return line + (children ?: "")
    }
}
