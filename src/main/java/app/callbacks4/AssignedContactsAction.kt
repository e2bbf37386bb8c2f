/*
 * Bundles six unrelated callbacks behind one function object. The `kind` number picks the branch,
 * and that branch casts `target` and `input` to the types it needs. Kind 0 queries
 * `assignedcontacts` on a SQLite connection and turns each row into an `AssignedContacts`. Kind 1
 * forwards a dialog dismissal to `JoltSettingsFragment`, kind 2 sets the bottom padding of
 * `CallFragment2`'s bottom bar, and kind 3 fills an alert dialog builder for `AddCategories`. Kind
 * 4 passes a `FileList` to the UI thread, and any other kind opens the system settings page for
 * this app. If the kind and argument types don't match, the first cast throws a
 * `ClassCastException`.
 */
package app.callbacks4

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.analytics.AppUtils
import app.data.ColumnIndexResolver
import app.dialer.handlers.SettingsDialogAction
import alerts.AlertDialogBuilder
import app.incall.CallFragment2
import androidx.sqlite.SQLiteConnection as SqlDatabase
import ui.callbacks.DispatchRunnable
import app.ui.listeners.DialogActionHandler
import com.google.api.services.drive.model.FileList
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.JoltSettingsFragment
import com.zenvovo.phoneapp.ui.activities.background.AddCategories
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import app.incall.menu.FunctionClickListener
import unnamed.HandleClickListener
import com.zenvovo.phoneapp.R

/**
 * `target` is fixed when the object is built and `input` arrives on each call. Both are typed only
 * as `Any?`, so the casts in each branch set what callers must pass for that kind.
 */
class AssignedContactsAction(
    val target: Any?,
    val kind: Int
) : (Any?) -> Any? {
    /**
     * Kind 0 returns a list. Kind 1 returns whatever the fragment's `onRestartDialogDismissed`
     * returns. Every other branch returns `Unit`.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                // This is a nullable cast, so a null target is accepted here and leads to
                // `bindNull` below.
                val assignedType = target as String?
                val connection = input as SqlDatabase
                // Rows are sorted by `datetime` descending, so the newest assignment is first in
                // the returned list.
                val sql = "SELECT * FROM assignedcontacts where assignedType='' or assignedType =? order by datetime desc"
                // The `finally` block closes the prepared statement whether mapping finishes or a
                // column lookup or read throws.
                val stmt = connection.prepare(sql)
                try {
                    // Under SQL comparison rules, binding NULL makes `assignedType = ?` never
                    // true. In that case only the other condition in the WHERE clause selects
                    // rows.
                    if (assignedType == null) {
                        stmt.bindNull(1)
                    } else {
                        stmt.bindText(1, assignedType)
                    }
                    // Each column's position is looked up once by name before any row is read. The
                    // loop then only does indexed reads and doesn't depend on the column order
                    // that `SELECT *` produces.
                    val indexOfDbId =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "db_id"
                        )
                    val indexOfContactName =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "contact_name"
                        )
                    val indexOfContactNumber =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "contact_number"
                        )
                    val indexOfContactId =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "contact_id"
                        )
                    val indexOfType =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "type"
                        )
                    val indexOfCategoryName =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "categoryName"
                        )
                    val indexOfMediaPath =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "mediaPath"
                        )
                    val indexOfMediaType =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "mediaType"
                        )
                    val indexOfRingingType =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "ringingType"
                        )
                    val indexOfRingingMediaPath =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "ringingMediaPath"
                        )
                    val indexOfDatetime =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "datetime"
                        )
                    val indexOfAssignedType =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "assignedType"
                        )
                    val indexOfGroupId =
                        ColumnIndexResolver.getColumnIndexOrThrow(
                            stmt,
                            "groupId"
                        )
                    val result = ArrayList<AssignedContacts>()
                    // `step()` moves to the next row and returns false after the last one. A query
                    // that matches nothing therefore returns an empty list, not null.
                    while (stmt.step()) {
                        // Each text column is checked with `isNull` first, so a SQL NULL becomes a
                        // Kotlin null instead of being read as text.
                        val tmpDbId: String?
                        if (stmt.isNull(indexOfDbId)) {
                            tmpDbId = null
                        } else {
                            tmpDbId = stmt.getText(indexOfDbId)
                        }
                        val tmpContactName: String?
                        if (stmt.isNull(indexOfContactName)) {
                            tmpContactName = null
                        } else {
                            tmpContactName = stmt.getText(indexOfContactName)
                        }
                        val tmpContactNumber: String?
                        if (stmt.isNull(indexOfContactNumber)) {
                            tmpContactNumber = null
                        } else {
                            tmpContactNumber = stmt.getText(indexOfContactNumber)
                        }
                        val tmpContactId: String?
                        if (stmt.isNull(indexOfContactId)) {
                            tmpContactId = null
                        } else {
                            tmpContactId = stmt.getText(indexOfContactId)
                        }
                        val tmpType: String?
                        if (stmt.isNull(indexOfType)) {
                            tmpType = null
                        } else {
                            tmpType = stmt.getText(indexOfType)
                        }
                        val tmpCategoryName: String?
                        if (stmt.isNull(indexOfCategoryName)) {
                            tmpCategoryName = null
                        } else {
                            tmpCategoryName = stmt.getText(indexOfCategoryName)
                        }
                        val tmpMediaPath: String?
                        if (stmt.isNull(indexOfMediaPath)) {
                            tmpMediaPath = null
                        } else {
                            tmpMediaPath = stmt.getText(indexOfMediaPath)
                        }
                        val tmpMediaType: String?
                        if (stmt.isNull(indexOfMediaType)) {
                            tmpMediaType = null
                        } else {
                            tmpMediaType = stmt.getText(indexOfMediaType)
                        }
                        val tmpRingingType: String?
                        if (stmt.isNull(indexOfRingingType)) {
                            tmpRingingType = null
                        } else {
                            tmpRingingType = stmt.getText(indexOfRingingType)
                        }
                        val tmpRingingMediaPath: String?
                        if (stmt.isNull(indexOfRingingMediaPath)) {
                            tmpRingingMediaPath = null
                        } else {
                            tmpRingingMediaPath = stmt.getText(indexOfRingingMediaPath)
                        }
                        val tmpDatetime: Long
                        // `datetime` and `groupId` are read with `getLong` and no null check, and
                        // they fill the two `Long` slots of `AssignedContacts`.
                        tmpDatetime = stmt.getLong(indexOfDatetime)
                        val tmpAssignedType: String?
                        if (stmt.isNull(indexOfAssignedType)) {
                            tmpAssignedType = null
                        } else {
                            tmpAssignedType = stmt.getText(indexOfAssignedType)
                        }
                        val tmpGroupId: Long
                        tmpGroupId = stmt.getLong(indexOfGroupId)
                        // All thirteen values are passed by position, not by name. The order must
                        // match the `AssignedContacts` constructor, or two `String?` fields would
                        // be swapped silently.
                        result.add(
                            element = AssignedContacts(
                                tmpDbId,
                                tmpContactName,
                                tmpContactNumber,
                                tmpContactId,
                                tmpType,
                                tmpCategoryName,
                                tmpMediaPath,
                                tmpMediaType,
                                tmpRingingType,
                                tmpRingingMediaPath,
                                tmpDatetime,
                                tmpAssignedType,
                                tmpGroupId
                            )
                        )
                    }
                    // Returning from inside `try` still runs the `finally` block, so the statement
                    // is closed before the caller gets the list.
                    return result
                } finally {
                    stmt.close()
                }
            }
            1 -> {
                // Kind 1 does no work of its own. It passes the fragment and the dismissed dialog
                // to the fragment's static handler and returns that handler's result.
                val fragment = target as JoltSettingsFragment
                val dialog = input as DialogInterface
                return JoltSettingsFragment.onRestartDialogDismissed(
                    fragment,
                    dialog
                )
            }
            2 -> {
                val fragment = target as CallFragment2
                // The padding arrives boxed and nullable. The `!!` on it below throws if it is
                // null, and so does the `!!` on `bottomBarBinding` when the fragment has no
                // binding for the bar.
                val bottomPadding = input as Int?
                val defaultState = CallFragment2.DEFAULT_STATE
                val binding = fragment.bottomBarBinding!!
                val root = binding.root
                // Only the bottom edge changes; left, top and right are copied from the root's
                // current padding. For example, a root padded (8, 4, 8, 0) and given 48 becomes
                // (8, 4, 8, 48).
                root.setPadding(
                    root.paddingLeft,
                    root.paddingTop,
                    root.paddingRight,
                    bottomPadding!!
                )
                return Unit
            }
            3 -> {
                val context = target as AddCategories
                val builder = input as AlertDialogBuilder
                val initialIndex = AddCategories.INITIAL_INDEX
                // Kind 3 only sets fields on the builder it receives. Nothing in this branch shows
                // the dialog.
                builder.setTitleRes(R.string.update_category_title)
                val params = builder.params
                // `cancelable` is cleared, leaving the two actions set below as the ways out of
                // the dialog.
                params.cancelable = false
                params.message = context.getString(R.string.save_changes_message)
                // The numbers 3 and 1 passed to `SettingsDialogAction` and `DialogActionHandler`
                // pick a branch inside those classes. Changing either number changes what the
                // Update or Not now button does.
                builder.setPositiveAction(
                    context.getString(R.string.action_update),
                    FunctionClickListener(
                        SettingsDialogAction(
                            context,
                            3
                        )
                    )
                )
                builder.setNegativeAction(
                    context.getString(R.string.action_not_now),
                    HandleClickListener(
                        DialogActionHandler(
                            context,
                            1
                        )
                    )
                )
                return Unit
            }
            4 -> {
                val activity = target as RestoreBackupActivity
                val files = input as FileList?
                val defaultFlags = RestoreBackupActivity.DEFAULT_FLAGS
                // `runOnUiThread` runs the `DispatchRunnable` at once if the caller is already on
                // the UI thread and posts it otherwise, so the runnable always runs on the main
                // thread. The `FileList` is passed through unchanged, including when it is null.
                activity.runOnUiThread(
                    DispatchRunnable(3, activity, files)
                )
                return Unit
            }
            else -> {
                // This fallback branch handles every kind other than 0 to 4.
                val activity = target as Activity
                val dialog = input as DialogInterface
                // This settings action, paired with a `package:` URI built from this app's package
                // name, opens the system details page for this app.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", activity.getPackageName(), null)
                intent.setData(uri)
                try {
                    // Request code 101 is what this activity's `onActivityResult` receives when
                    // the settings screen returns.
                    activity.startActivityForResult(intent, 101)
                } catch (p1: Exception) {
                    AppUtils.showToast(
                        activity,
                        activity.getString(R.string.no_app_for_action)
                    )
                }
                return Unit
            }
        }
    }
}
