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

    /** The account id, which the call log keeps as subscription_id. */
    val subscriptionId: String get() = handle.id
}
