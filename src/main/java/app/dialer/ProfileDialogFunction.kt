/*
 * Packs four callbacks into one function object: kind picks the branch, and target and input are
 * cast to the types that branch expects, so a mismatched kind fails at its first cast. Kind 0 maps
 * rows of the profile table into CallProfileBuilder objects, kind 1 forwards a dialog dismissal to
 * MiscellaneousSettingsFragment, and the other two fill an AlertDialogBuilder with a prompt. Every
 * kind other than 0, 1 or 2 falls through to the contacts prompt.
 */
package app.dialer

import android.content.DialogInterface
import app.data.ColumnIndexResolver
import alerts.AlertDialogBuilder
import app.handlers.ConfirmDialogHandler
import app.playback.ContactsFragment2
import app.profiles.CallProfileBuilder
import androidx.sqlite.SQLiteConnection as SqlDatabase
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.MiscellaneousSettingsFragment
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder
import unnamed.AppCallbacks
import unnamed.DialogHelper
import unnamed.FunctionClickListener

// One function class shared by several callbacks; kind selects which one runs
internal class ProfileDialogFunction(
    private val target: Any?,
    private val kind: Int
) : (Any?) -> Any? {
    /**
     * The result is Any? because the branches return different things: a profile list for kind 0,
     * whatever onRestartPromptDismissed returns for kind 1, and Unit for the dialog branches.
     */
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> { // Loads the profiles with the given time type
                val requestedTimeType = target as String?
                val sql = "SELECT * FROM profile where timeType =?"
                val db = input as SqlDatabase
                // The statement belongs to this branch and is closed in finally, so it is released
                // even when a column lookup or row read throws.
                val stmt = db.prepare(sql)
                try {
                    if (requestedTimeType == null) stmt.bindNull(1) else stmt.bindText(1, requestedTimeType)
                    // Each index is looked up by name once before stepping, so the loop does not
                    // rely on the column order of SELECT *; a missing column throws before any row
                    // is read.
                    val idIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "id")
                    val nameIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "name")
                    val minutesIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "minutes")
                    val timeIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "time")
                    val actionIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "action")
                    val messageIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "message")
                    val activeIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "active")
                    val timeTypeIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "timeType")
                    val daysIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "days")
                    val startTimeIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "startTime")
                    val endTimeIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "endTime")
                    val rejectTypeIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "rejectType")
                    val rejectMessageIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "rejectMessage")
                    val volumeIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "volume")
                    val ringtoneUriIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "ringtoneUri")
                    val vibrateCallsIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "vibrateCalls")
                    val iconIdIndex = ColumnIndexResolver.getColumnIndexOrThrow(stmt, "iconId")
                    val profiles = ArrayList<CallProfileBuilder>()
                    // step() moves to the next row and returns false after the last one, so a
                    // query with no matches returns an empty list.
                    while (stmt.step()) {
                        val id = stmt.getLong(idIndex).toInt()
                        // Columns that may hold NULL are checked with isNull first and become
                        // Kotlin null; the rest are read directly.
                        val name = if (stmt.isNull(nameIndex)) null else stmt.getText(nameIndex)
                        val minutes = stmt.getLong(minutesIndex).toInt()
                        val time = stmt.getLong(timeIndex)
                        val action = if (stmt.isNull(actionIndex)) null else stmt.getText(actionIndex)
                        val message = if (stmt.isNull(messageIndex)) null else stmt.getText(messageIndex)
                        // Flags are stored as integers and any nonzero value counts as true;
                        // vibrateCalls below follows the same rule.
                        val active = stmt.getLong(activeIndex).toInt() != 0
                        val timeType = if (stmt.isNull(timeTypeIndex)) null else stmt.getText(timeTypeIndex)
                        val days = if (stmt.isNull(daysIndex)) null else stmt.getText(daysIndex)
                        val startTime = if (stmt.isNull(startTimeIndex)) null else stmt.getLong(startTimeIndex)
                        val endTime = if (stmt.isNull(endTimeIndex)) null else stmt.getLong(endTimeIndex)
                        val rejectType = if (stmt.isNull(rejectTypeIndex)) null else stmt.getText(rejectTypeIndex)
                        val rejectMessage = if (stmt.isNull(rejectMessageIndex)) null else stmt.getText(rejectMessageIndex)
                        val volume = stmt.getLong(volumeIndex).toInt()
                        val ringtoneUri = if (stmt.isNull(ringtoneUriIndex)) null else stmt.getText(ringtoneUriIndex)
                        // The arguments are positional, so their order must match
                        // CallProfileBuilder's parameter list.
                        profiles.add(
                            CallProfileBuilder(
                                id, name, minutes, time, action, message, active, timeType, days,
                                startTime, endTime, rejectType, rejectMessage, volume, ringtoneUri,
                                stmt.getLong(vibrateCallsIndex).toInt() != 0, stmt.getLong(iconIdIndex).toInt()
                            )
                        )
                    }
                    profiles
                } finally {
                    stmt.close()
                }
            }
            1 -> {
                val fragment = target as MiscellaneousSettingsFragment
                val dialog = input as DialogInterface
                MiscellaneousSettingsFragment.onRestartPromptDismissed(fragment, dialog)
            }
            2 -> { // Permission prompt for the audio recorder
                val recorder = target as AudioRecorder
                val builder = input as AlertDialogBuilder
                builder.setMessage(recorder.getString(R.string.mic_permission_notifications_text))
                builder.params.title = recorder.getString(R.string.grant_permission)
                val okText = recorder.getString(R.string.som_action_ok)
                // The OK button runs a ConfirmDialogHandler built from the recorder with kind 3,
                // wrapped in FunctionClickListener for setPositiveButton.
                val handler = ConfirmDialogHandler(recorder, 3)
                builder.setPositiveButton(okText, FunctionClickListener(handler))
                val cancelText = recorder.getString(R.string.cancel)
                // The cancel label goes both into the handler from AppCallbacks.createHandler and
                // to DialogHelper.setNegativeButton with the builder.
                DialogHelper.setNegativeButton(
                    AppCallbacks.createHandler(
                        cancelText,
                        "getString(...)",
                        0
                    ), builder, cancelText
                )
                // Unit is given explicitly so the branch's value does not depend on what
                // setNegativeButton returns.
                Unit
            }
            else -> { // Call permission prompt for the contacts screen
                val contactsFragment2 = target as ContactsFragment2
                val builder = input as AlertDialogBuilder
                // Unlike the recorder prompt, this one sets a title but no message, and its
                // positive button uses ConfirmDialogHandler kind 4.
                builder.params.title = contactsFragment2.getString(R.string.need_call_permissions)
                val retryText = contactsFragment2.getString(R.string.retry)
                val handler = ConfirmDialogHandler(contactsFragment2, 4)
                builder.setPositiveButton(retryText, FunctionClickListener(handler))
                val cancelText = contactsFragment2.getString(R.string.cancel)
                DialogHelper.setNegativeButton(
                    AppCallbacks.createHandler(
                        cancelText,
                        "getString(...)",
                        0
                    ), builder, cancelText
                )
                Unit
            }
        }
    }
}
