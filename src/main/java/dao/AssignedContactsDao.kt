package dao

import androidx.lifecycle.LiveData
import com.zenvovo.phoneapp.data.model.AssignedContacts

/**
 * Room access to AssignedContacts (a call screen and ringtone per contact or per group) as
 * AssignedContactsRepo uses it. Implemented by app.callbacks4.AssignedContactsDao_Impl.
 */
interface AssignedContactsDao {
    suspend fun insert(contacts: AssignedContacts)

    suspend fun insertAll(list: List<AssignedContacts>)

    suspend fun update(list: List<AssignedContacts>)

    suspend fun deleteById(dbId: String)

    suspend fun deleteByGroupId(groupId: Long)

    suspend fun deleteMultiple(list: List<AssignedContacts>)

    /** Rows of the given assignedType, and rows with an empty one, newest first. */
    fun observeByCategory(assignedType: String): LiveData<List<AssignedContacts>>

    fun getAllInstantly(): List<AssignedContacts>

    suspend fun getAllNow(): List<AssignedContacts>

    fun observeForGroupId(groupId: Long): LiveData<AssignedContacts?>

    suspend fun getForGroupIdNow(groupId: Long): AssignedContacts?

    fun observeForContactId(contactId: String): LiveData<AssignedContacts?>

    suspend fun getByContactId(contactId: String): AssignedContacts?

    /** The first row whose contact_number contains the number. */
    suspend fun getForNumber(phoneNumber: String): AssignedContacts?

    /** Rows that use the given call-screen category. */
    suspend fun getCategoryUsedContacts(category: String): List<AssignedContacts>?
}
