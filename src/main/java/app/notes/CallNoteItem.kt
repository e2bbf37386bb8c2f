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
    /** The contact's id; -404 when the number has no saved contact. */
    var id: Int = 0,
) : Parcelable {

    /** The name when there is one, otherwise the number. */
    fun displayValue(): String = name.ifBlank { number }

    /** The name the avatar placeholder is drawn from (the name, else the number). */
    fun fallbackName(): String = displayValue()

    /** The text a list row shows for this caller (the name, else the number). */
    val text: String
        get() = displayValue()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(number)
        dest.writeInt(type)
        dest.writeInt(id)
    }

    companion object CREATOR : Parcelable.Creator<CallNoteItem> {
        override fun createFromParcel(source: Parcel): CallNoteItem = CallNoteItem(
            source.readString() ?: "", source.readString() ?: "", source.readInt(), source.readInt()
        )

        override fun newArray(size: Int): Array<CallNoteItem?> = arrayOfNulls(size)
    }
}
