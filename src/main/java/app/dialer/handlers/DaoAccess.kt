package app.dialer.handlers

import app.callbacks4.AssignedContactsDao_Impl as AssignedContactsDaoImpl

/** The DAO's delete statement adapter (its generated field), taking the rows as a plain list. */
internal val AssignedContactsDaoImpl.deleteAdapter: AssignedContactsDeleter
    get() = AssignedContactsDeleter(__deleteAdapterOfAssignedContacts)

/** Deletes assigned-contact rows with the DAO's own statement adapter. */
internal class AssignedContactsDeleter(private val adapter: app.callbacks4.AssignedContactsDeleteAdapter) {
    fun handleMultiple(connection: androidx.sqlite.SQLiteConnection, rows: List<*>): Int =
        adapter.handleMultiple(connection, rows.filterIsInstance<com.zenvovo.phoneapp.data.model.AssignedContacts>())
}

/** The restore screen's Drive helper (its injected field). */
internal fun com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity.getGoogleDriveHelper() = googleDriveHelper

/** Connects Drive for the signed-in account and tells [listener] whether it is usable. */
internal fun app.backup.GoogleDriveHelper.connect(listener: (Boolean) -> Unit) = requestAuthorization(listener)

/**
 * Stores the picked font as the app's font ([com.zenvovo.phoneapp.utils.jolthelpers.JoltPreference.currentFont]);
 * [picked] false leaves the stored choice as it is.
 */
internal fun com.zenvovo.phoneapp.ui.activities.morecustomization.PersonalizeJoltActivity.saveFont(id: String, picked: Boolean) {
    if (picked) preferences().currentFont = id
}
