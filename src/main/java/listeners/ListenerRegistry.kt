package listeners

/** The app's listener-list events under the name the merged listeners use. */
interface ListenerRegistry {
    /** An event sent to each listener of a list, whatever the listener's type. */
    fun interface Notifier : eventing.ListenerRegistry.Event<Any?>
}
