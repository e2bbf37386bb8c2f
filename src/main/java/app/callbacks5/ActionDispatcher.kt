/*
 * Routes preference clicks, toolbar menu clicks and a database function through one object that
 * holds a target and an integer kind. Each method casts the target to the type it needs, so a
 * dispatcher built with the wrong target throws ClassCastException the first time that method
 * runs. Only onPreferenceClick reads kind.
 */
package app.callbacks5

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import app.dialog.ActionLambda as GroupDialogSetup
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment
import alerts.AlertDialogBuilder as DialogBuilder
import com.zenvovo.phoneapp.R

class ActionDispatcher(
    private val target: Any,
    private val kind: Int,
) : EventLogStore.Function<Any?, Any?>, Toolbar.OnMenuItemClickListener, Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean =
        when (kind) {
            // Kind 2 goes to the appearance handler; every other value falls through to the
            // settings handler.
            2 -> AppearanceFragment.openTabsActivity(target as AppearanceFragment, preference)
            else -> SettingsFragment.openPhoneAccountSettings(target as SettingsFragment, preference)
        }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val fragment: Fragment = target as GroupDetailFragment
        if (item.itemId == R.id.menu_delete_group) {
            val context: Context = fragment.requireContext()
            val setup = GroupDialogSetup(fragment, 2)
            val builder = DialogBuilder(context, R.style.AlertDialogCustom)
            builder.setCancelable(false)
            // The setup configures the builder before create, so the shown dialog carries its
            // settings.
            setup.invoke(builder)
            builder.create().show()
        }
        // Returns true for every item, so clicks on other menu ids are consumed without any
        // action.
        return true
    }

    override fun apply(t: Any?): Any? {
        val store = target as EventLogStore
        val db = t as SQLiteDatabase
        db.compileStatement("DELETE FROM log_event_dropped").execute()
        // Delete the drop metrics but remember the time of processing.
        db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.metrics.lastUploadMs()).execute()
        return null
    }
}
