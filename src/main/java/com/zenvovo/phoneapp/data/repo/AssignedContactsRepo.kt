/*
 * Gives the app one place to save, read and delete assigned-contact rows through the DAO. Reads
 * come as LiveData that updates, as suspend one-shot queries, or as one plain synchronous call.
 * Saving an entry that isContactAssigned() rejects gives it a contact_id built from its group and
 * clears that group's stored rows before the insert.
 */
package com.zenvovo.phoneapp.data.repo

import androidx.lifecycle.LiveData
import app.analytics.AppUtils
import dao.AssignedContactsDao
import com.zenvovo.phoneapp.data.model.AssignedContacts

class AssignedContactsRepo(private val dataSource: AssignedContactsDao) {

    suspend fun addAssignedContacts(contacts: AssignedContacts): Boolean {
        AppUtils.log("Assigned Contact To Save : $contacts")
        // For example, groupId 7 gives contact_id "grp_7", and rows stored under group 7 are
        // deleted so the new row replaces them.
        if (!contacts.isContactAssigned()) {
            contacts.contact_id = "grp_${contacts.groupId}"
            dataSource.deleteByGroupId(contacts.groupId)
        }
        dataSource.insert(contacts)
        // True whenever insert returns without throwing; no failure result is reported here.
        return true
    }

    suspend fun restoreAddAssignedContacts(assignedContacts: List<AssignedContacts>): Boolean {
        dataSource.run {
            insertAll(assignedContacts)
            return true
        }
    }

    /**
     * Only rows stored under the category "ASSIGNED_CONTACT" are observed.
     */
    fun getAllAssignedContacts(): LiveData<List<AssignedContacts>> =
        dataSource.observeByCategory("ASSIGNED_CONTACT")

    fun getAllAssignedContactsInstantly(): List<AssignedContacts> = dataSource.getAllInstantly()
    suspend fun getAllAssignedContactsNow(): List<AssignedContacts> = dataSource.getAllNow()

    fun getAssignedContactForGroupId(groupId: Long): LiveData<AssignedContacts?> =
        dataSource.observeForGroupId(groupId)

    suspend fun getAssignedContactForGroupIdNow(groupId: Long): AssignedContacts? = dataSource.getForGroupIdNow(groupId)

    fun getAssignedContactForContactId(contactId: String): LiveData<AssignedContacts?> =
        dataSource.observeForContactId(contactId)

    suspend fun getAssignedContactForNumber(phoneNumber: String): AssignedContacts? = dataSource.getForNumber(phoneNumber)

    /**
     * A null from the DAO becomes an empty list, so callers never see null.
     */
    suspend fun getCategoryUsedContacts(category: String) : List<AssignedContacts> = dataSource.getCategoryUsedContacts(category) ?: emptyList()

    suspend fun removeAssignedContactById(contactId: String) {
        // Returns quietly when no row matches contactId; otherwise deletes by that row's db_id.
        val dbId = dataSource.getByContactId(contactId)?.db_id ?: return
        removeFromAssignedContacts(dbId)
    }

    suspend fun removeFromAssignedContacts(dbId: String) {
        dataSource.deleteById(dbId)
    }

    suspend fun removeMultipleAssignedContacts(list: List<AssignedContacts>) {
        dataSource.deleteMultiple(list)
    }

    suspend fun updateAssignedContacts(list: List<AssignedContacts>) {
        dataSource.update(list)
    }

}
