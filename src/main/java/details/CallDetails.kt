package details

/** The two lines that describe a call: [primary] (as the name or number) and [secondary] (as the label). */
data class CallDetails(
    val primary: String? = null,
    val secondary: String? = null,
)
