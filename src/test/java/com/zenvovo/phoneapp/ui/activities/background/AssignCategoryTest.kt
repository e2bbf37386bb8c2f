package com.zenvovo.phoneapp.ui.activities.background

import adapters.CategoriesAdapter
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.data.room.DhunDb
import com.zenvovo.phoneapp.modules.dialer.services.MyCallService
import com.zenvovo.phoneapp.modules.incallui.TestTelecom
import com.zenvovo.phoneapp.ui.activities.background.FromSetup.idle
import com.zenvovo.phoneapp.ui.activities.background.FromSetup.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A category assigned to a picked contact on the backgrounds screen is what that contact's calls show. */
@RunWith(RobolectricTestRunner::class)
class AssignCategoryTest {

    @Test
    fun aCategoryAssignedToAContactNamesItsCallScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The app's database is one instance for the whole process: each test starts from a fresh install.
        runBlocking(Dispatchers.IO) { DhunDb.getDatabase(app).clearAllTables() }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        OneContact.register()
        val db = DhunDb.getDatabase(app)
        runBlocking {
            db.categoriesDao().insert(Categories(category_images = "/a.jpg,/b.jpg", category_name = "Beach",
                category_owner = "category_owner_user", category_type = "category_custom"))
        }
        val screen = FromSetup.backgrounds()

        // "Assign to a contact": the contact picker (the contacts permission is granted).
        screen.findViewById<View>(R.id.assign_contact_text).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(OneContact.uri))
        idle()

        // The setup sheet: its category row opens the categories screen as a picker.
        val sheet = screen.supportFragmentManager.findFragmentByTag("set_something") as DialogFragment
        sheet.requireView().findViewById<View>(R.id.setup_category).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        val categories = Robolectric.buildActivity(ViewAllCaegories::class.java, picker.intent).setup().get()
        val list = categories.findViewById<RecyclerView>(R.id.categories_grid)
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920); idle()
        val beach = (list.adapter as CategoriesAdapter).items.indexOfFirst { it.category_name == "Beach" }
        list.findViewHolderForAdapterPosition(beach)!!.itemView.performClick()
        shadowOf(screen).receiveResult(picker.intent, shadowOf(categories).resultCode, shadowOf(categories).resultIntent)
        sheet.requireView().findViewById<View>(R.id.setup_save).performClick()
        waitFor { !sheet.isAdded }

        // Custom call screens on, as the customize page's switch stores it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("BACKGROUND_ENABLED", true).commit()
        val service = Robolectric.buildService(MyCallService::class.java).create().get()
        val config = runBlocking { service.obretiaHelper.getCallConfig(TestTelecom.call(OneContact.NUMBER)) }
        assertEquals("Beach", config!!.categoryName)
    }
}
