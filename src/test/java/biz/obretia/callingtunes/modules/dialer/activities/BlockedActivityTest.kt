package biz.obretia.callingtunes.modules.dialer.activities

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.BlockedNumberContract
import android.telecom.TelecomManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import biz.obretia.ctunesdialer.fragments.freshViewModels
import biz.obretia.ctunesdialer.fragments.waitUntil
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import com.zenvovo.phoneapp.openSettings
import com.zenvovo.phoneapp.tapSetting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The blocked numbers screen over the system's blocked-number list (Settings, "All settings", through
 * telecom's intent): a number is blocked, then unblocked; a refused block is told.
 */
@RunWith(RobolectricTestRunner::class)
class BlockedActivityTest {

    /** The system's blocked-number list, as its provider answers the default phone app. */
    class BlockedNumbersProvider : ContentProvider() {
        /**
         * Each provider instance gets its own fresh table, so nothing carries over between tests.
         */
        lateinit var db: SQLiteDatabase
        override fun onCreate(): Boolean {
            db = SQLiteDatabase.create(null)
            // Only original_number is read back by the tests and matched by unblock.
            db.execSQL("CREATE TABLE blocked (_id INTEGER PRIMARY KEY, original_number TEXT, e164_number TEXT)")
            return true
        }
        /**
         * Every method call reports that numbers can be blocked. Only METHOD_UNBLOCK touches the
         * table: it deletes the rows whose original_number equals arg and returns how many went.
         */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle = Bundle().apply {
            putBoolean(BlockedNumberContract.RES_CAN_BLOCK_NUMBERS, true)
            if (method == BlockedNumberContract.METHOD_UNBLOCK)
                putInt(BlockedNumberContract.RES_NUM_ROWS_DELETED, db.delete("blocked", "original_number = ?", arrayOf(arg)))
        }
        /**
         * Passes the projection, selection and sort straight to the table, so whatever the screen
         * asks for is answered from the same rows.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            db.query("blocked", projection, selection, args, null, null, sort)
        /** Set when this app is not the default phone app, which may not change the list. */
        var refused = false
        /**
         * Refusal is checked per insert, so setting refused after the dialog opens still takes
         * effect on confirm; otherwise the result is the URI with the new row id appended.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            if (refused) throw SecurityException("not the default phone app")
            else Uri.withAppendedPath(uri, db.insert("blocked", null, values).toString())
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = db.delete("blocked", selection, args)
        /**
         * Updates change nothing and report zero rows.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    /**
     * Depth-first search: each child is checked in order, and a child ViewGroup is searched fully
     * before its next sibling. The result is null when the tree holds no EditText.
     */
    private fun ViewGroup.editText(): EditText? = (0 until childCount).map { getChildAt(it) }
        .firstNotNullOfOrNull { it as? EditText ?: (it as? ViewGroup)?.editText() }

    /**
     * Clicks the positive button of the newest dialog; the cast fails if that dialog is not an
     * appcompat AlertDialog.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /**
     * Assigned in openAndBlock, which must run before blocked() or refused is used.
     */
    private lateinit var provider: BlockedNumbersProvider

    /**
     * Reads the table directly, bypassing the screen. The sequence ends when moveToNext returns
     * false, and use closes the cursor.
     */
    private fun blocked() = provider.db.query("blocked", arrayOf("original_number"), null, null, null, null, null)
        .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    /** Opens the screen and blocks [number] through its add dialog. */
    private fun openAndBlock(number: String): BlockedActivity {
        freshViewModels()
        // Registered under the real BlockedNumberContract authority, so the app's resolver calls
        // reach this instance.
        provider = Robolectric.setupContentProvider(BlockedNumbersProvider::class.java, BlockedNumberContract.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        // Telecom's intent for the blocked numbers screen goes to the default phone app, this one.
        shadowOf(app.getSystemService(TelecomManager::class.java))
            .setManageBlockNumbersIntent(Intent("android.telecom.action.MANAGE_BLOCKED_NUMBERS").setPackage(app.packageName))
        val settings = openSettings(launchHome())
        tapSetting(settings, SettingsFragment::class.java.name)
        tapSetting(settings, "blockedContacts")
        // The intent the setting started must resolve to BlockedActivity in this app; this proves
        // the telecom intent set above was followed.
        val manage = shadowOf(settings).nextStartedActivity
        assertEquals(BlockedActivity::class.java.name, app.packageManager.resolveActivity(manage, 0)!!.activityInfo.name)
        val activity = Robolectric.buildActivity(BlockedActivity::class.java, manage).setup().get()
        // Opens the add dialog and types the number but does not confirm, leaving that to each
        // test.
        activity.binding.addBlocked.performClick()
        (ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup).editText()!!.setText(number)
        return activity
    }

    @Test
    fun aNumberIsBlockedAndUnblocked() {
        val activity = openAndBlock("5550123")
        val list = activity.binding.listView
        confirm()
        // Waits for both the count and a bound view holder, because the next step clicks inside
        // row 0.
        waitUntil("the number blocked and listed") { activity.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf("5550123"), blocked())

        // The row's unblock button asks for confirmation first, hence the second confirm.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.blocked_unblock).performClick()
        confirm()
        waitUntil("the number unblocked") { activity.adapter?.itemCount == 0 && blocked().isEmpty() }
    }

    @Test
    fun aBlockTheSystemRefusesIsToldAndNotListed() {
        val activity = openAndBlock("5550123")
        // Set after the number is typed but before confirm, so the insert throws
        // SecurityException.
        provider.refused = true
        confirm()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.block_failed), ShadowToast.getTextOfLatestToast())
        // A null adapter counts as zero rows.
        assertEquals(0, activity.adapter?.itemCount ?: 0)
    }
}
