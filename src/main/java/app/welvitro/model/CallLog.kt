package app.welvitro.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * One call that an active sound profile acted on (rejected, silenced...): a row of `call_log` in
 * WelviTroDb, listed on the managed-calls screen.
 */
@Entity(tableName = "call_log")
data class CallLog(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var name: String? = null,
    var number: String? = null,
    var action: String? = null,
    var timestamp: Long = 0,
    var note: String? = null,
) {
    /** Selection state on the managed-calls list; not stored. */
    @Ignore
    var selected: Boolean = false

    /** The call service's name for [name]. */
    var displayName: String?
        get() = name
        set(value) {
            name = value
        }

    /** The call service's name for [number]. */
    var phoneNumber: String?
        get() = number
        set(value) {
            number = value
        }
}
