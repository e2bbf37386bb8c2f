package sim

import android.telecom.PhoneAccountHandle

/**
 * A SIM that can place calls: its 1-based slot number, the telecom account handle, the label the
 * user sees, the number of the line (may be empty) and the SIM's colour.
 */
data class ContactSimEntry(
    val simId: Int,
    val handle: PhoneAccountHandle,
    val label: String,
    val phoneNumber: String = "",
    val color: Int = 0,
) {
    val accountHandle: PhoneAccountHandle get() = handle

    val account: PhoneAccountHandle get() = handle

    val accountId: String get() = handle.id

    val phoneAccountHandle: PhoneAccountHandle get() = handle

    /** The SIM's slot number (1, 2...), which picks its icon. */
    val simSlot: Int get() = simId

    /** The SIM's own number as its row shows it; empty when the phone does not know it. */
    val source: String get() = phoneNumber

    /**
     * The SIM's number among the phone's SIMs, as the call log rows carry it (CallItem.simId: the
     * mappers turn each row's subscription_id into this number).
     */
    val subscriptionId: Int get() = simId
}
