package app.contacts

/** Looks up what is known about the caller of a number (the saved contact, or null). */
fun interface CallerInfoService {
    fun lookup(number: String): Any?
}
