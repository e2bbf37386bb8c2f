package app.contacts

import android.os.Parcel
import android.os.Parcelable
import android.telephony.PhoneNumberUtils
import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem
import java.io.Serializable

/** A contact's company and job title. */
data class ContactOrganization(var company: String = "", var jobPosition: String = "") : Serializable {
    fun isEmpty() = company.isEmpty() && jobPosition.isEmpty()
    fun isNotEmpty() = !isEmpty()
}

/**
 * A contact as the contacts provider holds it: [id] is the raw contact id, [contactId] the
 * aggregate contact id (ContactsContract.Contacts._ID), [lookupKey] its lookup key. Names, numbers,
 * e-mails, addresses, events, websites, groups, notes and organization come from the data rows.
 */
data class ContactInfo(
    var id: Int = 0,
    var prefix: String = "",
    var firstName: String = "",
    var middleName: String = "",
    var surname: String = "",
    var suffix: String = "",
    var nickname: String = "",
    var photoUri: String = "",
    var phoneNumbers: ArrayList<ContactDataItem> = ArrayList(),
    var emails: ArrayList<ContactDataItem> = ArrayList(),
    var addresses: ArrayList<ContactDataItem> = ArrayList(),
    var events: ArrayList<ContactDataItem> = ArrayList(),
    var source: String = "",
    var starred: Int = 0,
    var contactId: Int = 0,
    var thumbnailUri: String = "",
    var notes: String = "",
    var groups: ArrayList<ContactGroup> = ArrayList(),
    var organization: ContactOrganization = ContactOrganization(),
    var websites: ArrayList<String> = ArrayList(),
    var ims: ArrayList<ContactDataItem> = ArrayList(),
    var lookupKey: String = "",
    var displayNameAlt: String = "",
    var ringtone: String? = null,
) : Serializable, Parcelable, Comparable<ContactInfo> {

    /** Contacts order by their sort name, ignoring case. */
    override fun compareTo(other: ContactInfo): Int = sortName.compareTo(other.sortName, ignoreCase = true)

    /** The raw contact id. */
    val rawId: Int get() = id

    /**
     * For one data row of a raw contact (a messenger's call or chat action): the row's MIME type;
     * [nickname] then holds the action's label (DATA3). Empty for a whole contact.
     */
    @Transient
    var mimeType: String = ""

    /** Every data row of the contact: numbers first, then e-mails. */
    val dataItems: List<ContactDataItem> get() = phoneNumbers + emails

    /** The name format of Settings ("start_name_with_surname"): the surname first, as in "Lee, Ann". */
    var startWithSurname: Boolean = false

    /** The name to show: the structured name parts, else the organization, else the first e-mail or number. */
    fun getNameToDisplay(): String {
        val firstMiddle = listOf(firstName, middleName).filter { it.isNotBlank() }.joinToString(" ")
        val ordered = if (startWithSurname) listOf(surname, firstMiddle).filter { it.isNotBlank() }.joinToString(", ")
        else listOf(firstMiddle, surname).filter { it.isNotBlank() }.joinToString(" ")
        var full = listOf(prefix, ordered).filter { it.isNotBlank() }.joinToString(" ")
        if (suffix.isNotBlank()) full = if (full.isEmpty()) suffix else "$full, $suffix"
        full = full.trim()
        return when {
            full.isNotEmpty() -> full
            displayNameAlt.isNotBlank() -> displayNameAlt
            organization.company.isNotBlank() -> organization.company
            nickname.isNotBlank() -> nickname
            emails.isNotEmpty() -> emails.first().value
            phoneNumbers.isNotEmpty() -> phoneNumbers.first().value
            else -> ""
        }
    }

    fun displayName(): String = getNameToDisplay()

    val name: String get() = getNameToDisplay()

    /** The key the contact lists sort by. */
    val sortName: String get() = getNameToDisplay()

    /** The default number: the one marked primary, else the first; null when the contact has none. */
    fun primaryNumber(): String? =
        (phoneNumbers.firstOrNull { it.isPrimary } ?: phoneNumbers.firstOrNull())?.value

    val primaryNumber: String? get() = primaryNumber()

    /** The first number, or null. */
    val number: String? get() = phoneNumbers.firstOrNull()?.value

    /** The number shown for the contact in lists and called on a tap: the default number. */
    val displayNumber: String? get() = primaryNumber()

    /** The contact's phone numbers. */
    val numbers: ArrayList<ContactDataItem> get() = phoneNumbers

    /** The name a note or a list gives the contact's number: the contact's display name. */
    fun displayNumber(): String = getNameToDisplay()

    /** The number a note keeps for the contact: its default number, or "". */
    fun label(): String = primaryNumber().orEmpty()

    fun lookupKey(): String = lookupKey

    /** The contact's first number (the primary one when marked), or null when it has none. */
    fun getPhoneNumber(): String? =
        (phoneNumbers.firstOrNull { it.isPrimary } ?: phoneNumbers.firstOrNull())?.value

    fun getPhoneNumbersList(): List<String> = phoneNumbers.map { it.normalizedNumber.ifEmpty { it.value } }

    fun isStarred() = starred == 1

    /** True when one of the contact's numbers is [number] (compared as phone numbers). */
    fun doesContainPhoneNumber(number: String): Boolean {
        if (number.isEmpty()) return false
        val normalized = PhoneNumberUtils.normalizeNumber(number)
        return phoneNumbers.any {
            it.normalizedNumber == normalized || it.value == number ||
                PhoneNumberUtils.compare(PhoneNumberUtils.normalizeNumber(it.value), normalized)
        }
    }

    fun getBubbleText() = sortName.take(1).uppercase()

    override fun describeContents() = 0

    /** Parcelled as its serialized form: every field, the lists and groups included. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(this)
    }

    companion object {
        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactInfo> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): ContactInfo = source.readSerializable() as ContactInfo

            override fun newArray(size: Int): Array<ContactInfo?> = arrayOfNulls(size)
        }
    }
}
