package biz.obretia.ctunesdialer.fragments

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.CallLog
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import models.CallItem
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The phone's call log as the calls provider answers it, held in an SQLite table. */
class CallLogProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase
    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, photo_uri TEXT, date INTEGER, duration INTEGER, type INTEGER, subscription_id TEXT, features INTEGER)")
        return true
    }
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        db.query("calls", projection, selection, args, null, null, sort)
    override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, db.insert("calls", null, values).toString())
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = db.delete("calls", selection, args)
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null
}

/**
 * Drops the view-model factory that the host keeps from an earlier test's application (a static of
 * the lifecycle library), so the screens' view models get this test's.
 */
fun freshViewModels() = ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)

/** Registers the call log with the call-log permission and logs the calls (number to call type), oldest first. */
fun logCalls(vararg calls: Pair<String, Int>) {
    freshViewModels()
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG)
    Robolectric.setupContentProvider(CallLogProvider::class.java, CallLog.AUTHORITY)
    calls.forEachIndexed { i, (number, type) ->
        app.contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
            put("number", number); put("name", ""); put("photo_uri", ""); put("duration", 30); put("type", type)
            put("date", System.currentTimeMillis() - (calls.size - i) * 60_000L); put("subscription_id", ""); put("features", 0)
        })
    }
}

/** Starts the home screen and opens its recents tab as a tap on the tab does. */
fun openRecents(): RecentTabFragment {
    val activity = Robolectric.buildActivity(DialerActivityv2::class.java).setup().get()
    activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.recentLogsFragment
    val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    waitUntil("recents opened") { host.childFragmentManager.fragments.any { it is RecentTabFragment } }
    return host.childFragmentManager.fragments.filterIsInstance<RecentTabFragment>().single()
}

/** The calls the recents list shows. */
fun RecentTabFragment.calls() = adapter!!.currentList.filterIsInstance<CallItem>()

/** Long-presses the row of [call] and taps the item labelled [label] in its menu. */
fun RecentTabFragment.pickFromMenu(call: CallItem, label: String) {
    binding.recyclerView.findViewHolderForAdapterPosition(adapter!!.currentList.indexOf(call))!!.itemView.performLongClick()
    val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
    menu.children.first { (it as? ViewGroup)?.children?.any { t -> (t as? TextView)?.text == label } == true }.performClick()
}

/** The numbers left in the call log. */
fun loggedNumbers(): List<String> =
    RuntimeEnvironment.getApplication().contentResolver.query(CallLog.Calls.CONTENT_URI, arrayOf("number"), null, null, null)!!
        .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

/** Idles the main looper until [check] holds (work on other threads included), for at most 10 s. */
fun waitUntil(what: String, check: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check()) return
        Thread.sleep(20)
    }
    fail(what)
}
