package models

import com.google.gson.annotations.SerializedName
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.data.model.Categories
import app.notes.JoltNote

/**
 * What a backup keeps of the app's own tables, written as JSON to "jolt.config" in the backup zip.
 * Any list may be missing in an older backup.
 */
data class BackupData(
    @SerializedName("categories") var categories: List<Categories>? = null,
    @SerializedName("assignedContacts") var assignedContacts: List<AssignedContacts>? = null,
    @SerializedName("notes") var notes: List<JoltNote>? = null,
    @SerializedName("createdTime") var createdTime: Long = System.currentTimeMillis(),
)
