package com.zenvovo.phoneapp.data.model

import java.util.UUID

/**
 * A call screen assigned to one contact ("ASSIGNED_CONTACT") or a group ("ASSIGNED_GROUP"): the
 * same type / category / media / ringing fields as the app-wide CallScreenConfig. Rows of the
 * AssignedContacts table (see AssignedContactsDaoImpl); the constructor keeps the column order.
 * contact_number holds the contact's normalised numbers joined by ",". Compared by every column.
 */
class AssignedContacts(
    var db_id: String? = UUID.randomUUID().toString(),
    var contact_name: String? = "",
    contact_numbers: String? = "",
    contact_ids: String? = "",
    type: String? = "CB_CATEGORY",
    var categoryName: String? = "",
    mediaPath: String? = "",
    var mediaType: String? = "",
    var ringingType: String? = "RINGING_TYPE_SYSTEM",
    ringingMediaPath: String? = "",
    var datetime: Long = System.currentTimeMillis(),
    var assignedType: String? = "ASSIGNED_CONTACT",
    var groupId: Long = 0L,
) {
    /** The contact's normalised numbers joined by ",". */
    var contact_number: String? = contact_numbers

    var contact_id: String? = contact_ids

    /** "CB_CATEGORY" or "CB_SINGLE"; "" for a row without a screen (a stored NULL reads as ""). */
    var type: String = type ?: ""

    /** The picked image, video or audio file; "" when none (a stored NULL reads as ""). */
    var mediaPath: String = mediaPath ?: ""

    /** The user's own ringing sound; "" for the system ringtone or a video's sound. */
    var ringingMediaPath: String = ringingMediaPath ?: ""

    /** A placeholder row (such as the "ASSIGNED_ADD" tile of the lists) known by its id alone. */
    constructor(dbId: String) : this(db_id = dbId, type = "")

    /** A new assignment for a contact, before its screen is chosen. */
    constructor(contactName: String?, contactNumbers: String?, contactId: String?) :
        this(db_id = UUID.randomUUID().toString(), contact_name = contactName, contact_numbers = contactNumbers, contact_ids = contactId)

    /** The image shown for this assignment in lists: the picked image or video; empty for a category. */
    val previewImage: String
        get() = if (type == "CB_SINGLE" && mediaType != "MEDIA_AUDIO") mediaPath else ""

    val isGroup: Boolean
        get() = assignedType == "ASSIGNED_GROUP"

    /** The numbers this assignment applies to. */
    fun contactNumbers(): List<String> =
        contact_number.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }

    /** True when the row belongs to a contact (a group row has no contact id, or "grp_<id>"). */
    fun isContactAssigned(): Boolean =
        !contact_id.isNullOrEmpty() && contact_id?.startsWith("grp_") != true

    /** True once a screen is chosen: a category, or a picked medium. */
    fun hasScreen(): Boolean =
        (type == "CB_CATEGORY" && !categoryName.isNullOrEmpty()) ||
            (type == "CB_SINGLE" && mediaPath.isNotEmpty())

    /** True when the call rings with a video's sound or with an audio file of the user's. */
    fun isRingingVideoOrCustomAudio(): Boolean =
        ringingType == "RINGING_TYPE_VIDEO" ||
            (ringingType == "RINGING_TYPE_AUDIO" && ringingMediaPath.isNotEmpty())

    /** Makes this a category assignment. */
    fun setTypeCategory(name: String) {
        type = "CB_CATEGORY"
        categoryName = name
        mediaType = ""
        mediaPath = ""
    }

    /** Makes this a single-media assignment of [type] ("MEDIA_IMAGE", "MEDIA_VIDEO", "MEDIA_AUDIO"). */
    fun setTypeMedia(type: String, path: String) {
        this.type = "CB_SINGLE"
        mediaType = type
        mediaPath = path
        categoryName = ""
    }

    override fun equals(other: Any?): Boolean =
        other is AssignedContacts && other.db_id == db_id && other.contact_name == contact_name &&
            other.contact_number == contact_number && other.contact_id == contact_id &&
            other.type == type && other.categoryName == categoryName && other.mediaPath == mediaPath &&
            other.mediaType == mediaType && other.ringingType == ringingType &&
            other.ringingMediaPath == ringingMediaPath && other.datetime == datetime &&
            other.assignedType == assignedType && other.groupId == groupId

    override fun hashCode(): Int = listOf(
        db_id, contact_name, contact_number, contact_id, type, categoryName, mediaPath, mediaType,
        ringingType, ringingMediaPath, datetime, assignedType, groupId
    ).hashCode()

    override fun toString(): String =
        "AssignedContacts(db_id=$db_id, contact_name=$contact_name, contact_number=$contact_number, " +
            "contact_id=$contact_id, type=$type, categoryName=$categoryName, mediaType=$mediaType, " +
            "mediaPath=$mediaPath, ringingType=$ringingType, assignedType=$assignedType, groupId=$groupId)"
}
