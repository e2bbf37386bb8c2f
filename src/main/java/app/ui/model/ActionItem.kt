package app.ui.model

/**
 * One row of the dialer's suggestions under the dial pad: a section header ([TYPE_HEADER], its
 * [title]), a matching contact or call ([TYPE_CONTACT], [TYPE_CALL], the [ContactInfo] or
 * [CallItem] in [data]) or an action on the typed number ([TYPE_ACTION]: [title], [iconRes] and the
 * [action] key the dialer runs, such as "call_now" or "send_message").
 */
class ActionItem(val type: Int, var data: Any? = null) {
    var title: String = ""
    var subtitle: String = ""
    var iconRes: Int = 0
    var action: String = ""

    companion object {
        const val TYPE_ACTION = 0
        const val TYPE_HEADER = 1
        const val TYPE_CONTACT = 2
        const val TYPE_CALL = 3

        fun header(title: String) = ActionItem(TYPE_HEADER).apply { this.title = title }
    }
}
