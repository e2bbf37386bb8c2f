package telecom

/**
 * What the dialer remembers about the telecom service between calls: whether it has already
 * noted that this app is not the default dialer (the voicemail lookup then needs the phone-state
 * permission).
 */
object TelecomHelper {
    @JvmStatic
    var notDefaultDialerNoted: Boolean = false
}
