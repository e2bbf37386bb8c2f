/*
 * Acts as one callback switched by kind. Kind 0 runs on a SQLiteConnection and returns the first
 * assignedcontacts row whose number contains the captured string, or null. Kind 1 passes a
 * dismissed dialog to ConfigurationFragment.onSwipeDialogDismissed and returns its result. Any
 * other kind starts StatusUpdateRoutine in the Backgrounds view model's scope. Only kind 0 reads
 * the database, and it opens and closes its own statement.
 */
package app.callbacks4

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import kotlinx.coroutines.launch
import viewmodels.StatusUpdateRoutine
import viewmodels.StatusViewModel

class ContactLookupHandler(@JvmField val target: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> findContactByNumber(target as String?, it as SQLiteConnection)
            1 -> ConfigurationFragment.onSwipeDialogDismissed(target as ConfigurationFragment, it as DialogInterface)
            else -> {
                val backgrounds = target as Backgrounds
                val viewModel: StatusViewModel = backgrounds.callConfigViewModel.value
                // The coroutine runs in viewModelScope, so it is cancelled when the view model is
                // cleared, and the callback returns Unit without waiting for it.
                viewModel.viewModelScope.launch(block = StatusUpdateRoutine(viewModel, null))
                Unit
            }
        }
    }

    private fun findContactByNumber(number: String?, connection: SQLiteConnection): AssignedContacts? {
        // The pattern matches any stored number that contains the input: 5551234 matches
        // +15551234, but 7700900123 does not match 7700 900123 because of the space. Without ORDER
        // BY, which of several matching rows is returned is not defined.
        val statement = connection.prepare("SELECT * FROM assignedcontacts where contact_number LIKE '%' || ? || '%' limit 1")
        try {
            // A null number makes the LIKE expression NULL, so no row matches and the method
            // returns null.
            if (number == null) {
                statement.bindNull(1)
            } else {
                statement.bindText(1, number)
            }
            // Indices are looked up once before stepping, and a missing column throws instead of
            // reading the wrong field.
            val dbIdIndex = getColumnIndexOrThrow(statement, "db_id")
            val contactNameIndex = getColumnIndexOrThrow(statement, "contact_name")
            val contactNumberIndex = getColumnIndexOrThrow(statement, "contact_number")
            val contactIdIndex = getColumnIndexOrThrow(statement, "contact_id")
            val typeIndex = getColumnIndexOrThrow(statement, "type")
            val categoryNameIndex = getColumnIndexOrThrow(statement, "categoryName")
            val mediaPathIndex = getColumnIndexOrThrow(statement, "mediaPath")
            val mediaTypeIndex = getColumnIndexOrThrow(statement, "mediaType")
            val ringingTypeIndex = getColumnIndexOrThrow(statement, "ringingType")
            val ringingMediaPathIndex = getColumnIndexOrThrow(statement, "ringingMediaPath")
            val datetimeIndex = getColumnIndexOrThrow(statement, "datetime")
            val assignedTypeIndex = getColumnIndexOrThrow(statement, "assignedType")
            val groupIdIndex = getColumnIndexOrThrow(statement, "groupId")
            var assignedContacts: AssignedContacts? = null
            // A single step is enough because of limit 1; when it finds no row the result stays
            // null.
            if (statement.step()) {
                val dbId = if (statement.isNull(dbIdIndex)) null else statement.getText(dbIdIndex)
                val contactName = if (statement.isNull(contactNameIndex)) null else statement.getText(contactNameIndex)
                val contactNumber = if (statement.isNull(contactNumberIndex)) null else statement.getText(contactNumberIndex)
                val contactId = if (statement.isNull(contactIdIndex)) null else statement.getText(contactIdIndex)
                val type = if (statement.isNull(typeIndex)) null else statement.getText(typeIndex)
                val categoryName = if (statement.isNull(categoryNameIndex)) null else statement.getText(categoryNameIndex)
                val mediaPath = if (statement.isNull(mediaPathIndex)) null else statement.getText(mediaPathIndex)
                val mediaType = if (statement.isNull(mediaTypeIndex)) null else statement.getText(mediaTypeIndex)
                val ringingType = if (statement.isNull(ringingTypeIndex)) null else statement.getText(ringingTypeIndex)
                val ringingMediaPath = if (statement.isNull(ringingMediaPathIndex)) null else statement.getText(ringingMediaPathIndex)
                // datetime and groupId are read without a null check, and SQLite reads a NULL
                // integer column as 0.
                val datetime = statement.getLong(datetimeIndex)
                val assignedType = if (statement.isNull(assignedTypeIndex)) null else statement.getText(assignedTypeIndex)
                val groupId = statement.getLong(groupIdIndex)
                assignedContacts = AssignedContacts(
                    dbId, contactName, contactNumber, contactId, type, categoryName, mediaPath,
                    mediaType, ringingType, ringingMediaPath, datetime, assignedType, groupId
                )
            }
            return assignedContacts
        } finally {
            // Runs on both the return and a thrown exception, so the statement is always released.
            statement.close()
        }
    }
}
