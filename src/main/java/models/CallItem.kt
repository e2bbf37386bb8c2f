package models

import android.os.Parcel
import android.os.Parcelable
import app.contacts.ContactInfo

/**
 * One entry of the recent calls: a call-log row (CallLog.Calls), or a group of calls to the same
 * number on the same day whose other row ids are in [groupedCallIds]. [startTS] is in seconds,
 * [type] is CallLog.Calls.TYPE, [simId] the 1-based SIM slot (-1 when unknown). [contact] is the
 * saved contact of the number, when there is one.
 */
data class CallItem(
    var id: Int,
    var number: String,
    var name: String,
    var photoUri: String,
    var startTS: Int,
    var duration: Int,
    var type: Int,
    var simId: Int,
    var groupedCallIds: ArrayList<Int> = ArrayList(),
    var simColor: Int? = null,
    var isWifiCall: Boolean = false,
    var isVideoCall: Boolean = false,
) : Parcelable {

    var contact: ContactInfo? = null

    /** The call's time in milliseconds. */
    val date: Long get() = startTS * 1000L

    val callType: Int get() = type

    /** The saved contact's id, or -404 when the number has no contact. */
    val contactId: Int get() = contact?.contactId ?: -404

    fun getPhoneNumber(): String = number

    /** The ids of every call-log row this entry stands for. */
    fun allCallIds(): List<Int> = listOf(id) + groupedCallIds

    /** How many calls the entry stands for. */
    val callCount: Int get() = 1 + groupedCallIds.size

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(number)
        dest.writeString(name)
        dest.writeString(photoUri)
        dest.writeInt(startTS)
        dest.writeInt(duration)
        dest.writeInt(type)
        dest.writeInt(simId)
        dest.writeList(groupedCallIds)
        dest.writeValue(simColor)
        dest.writeInt(if (isWifiCall) 1 else 0)
        dest.writeInt(if (isVideoCall) 1 else 0)
        dest.writeSerializable(contact)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CallItem> {
            override fun createFromParcel(source: Parcel): CallItem {
                val item = CallItem(
                    source.readInt(),
                    source.readString().orEmpty(),
                    source.readString().orEmpty(),
                    source.readString().orEmpty(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    ArrayList<Int>().also { source.readList(it, Int::class.java.classLoader) },
                    source.readValue(Int::class.java.classLoader) as Int?,
                    source.readInt() != 0,
                    source.readInt() != 0,
                )
                @Suppress("DEPRECATION")
                item.contact = source.readSerializable() as ContactInfo?
                return item
            }

            override fun newArray(size: Int): Array<CallItem?> = arrayOfNulls(size)
        }
    }
}
