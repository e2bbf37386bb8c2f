package app.callbacks4

/**
 * The confirm button of the "remove from group" prompt: runs [ContactsDialogAction] (kind,
 * fragment, contacts) with the dialog.
 */
class GroupContactsCallback(kind: Int, target: Any?, payload: Any?) : (Any) -> Unit {
    private val action = ContactsDialogAction(kind, target, payload)

    override fun invoke(dialog: Any) {
        action.invoke(dialog)
    }
}
