package app.telecom

/** A PhoneAccountHandle as PhoneAccountPreferences stores it (JSON): component package and class, account id. */
data class RememberedSim(
    val packageName: String,
    val className: String,
    val id: String,
)
