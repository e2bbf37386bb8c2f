package app.messaging

/** The messaging component's events. */
object MessagingEvents {
    /** Marks a receiver of the messaging component's events (it declares its own handlers). */
    interface Listener
}
