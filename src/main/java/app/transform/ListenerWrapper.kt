package app.transform

/**
 * A scheduled callback bound to the object it reports for: [target] is the owner (for the muxer's
 * timeout check, the MuxerWrapper whose listener hears the abort).
 */
open class ListenerWrapper(val target: Any)
