package app.notes

import android.os.Parcel
import android.os.Parcelable

/**
 * One caller attached to a note: stored as JSON in the `calls` column of jolt_notes_table (see
 * CallerInfoConverter) and passed between screens as a Parcelable ("CALL_NUMBER" extra).
 */
data class CallNoteItem(
    var name: String = "",
    var number: String = "",
    var type: Int = 1,
    var id: Long = 0,
) : Parcelable {

    /** The name when there is one, otherwise the number. */
    fun displayValue(): String = name.ifBlank { number }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(number)
        dest.writeInt(type)
        dest.writeLong(id)
    }

    companion object CREATOR : Parcelable.Creator<CallNoteItem> {
        override fun createFromParcel(source: Parcel): CallNoteItem = CallNoteItem(
            source.readString() ?: "", source.readString() ?: "", source.readInt(), source.readLong()
        )

        override fun newArray(size: Int): Array<CallNoteItem?> = arrayOfNulls(size)
    }
}
