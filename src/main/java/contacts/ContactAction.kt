package contacts

/**
 * An action a contact's data row offers (a call or message through another app, for instance):
 * [dataId] is the row of ContactsContract.Data and [mimeType] its MIME type, which pick the app
 * that opens it; [label] is what the row shows.
 */
data class ContactAction(
    val dataId: Long,
    val mimeType: String,
    val label: String = "",
)
