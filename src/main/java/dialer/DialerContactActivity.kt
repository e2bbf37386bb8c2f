package dialer

/** Base of the screens that show one contact (its call history...): a [DialerActivity]. */
open class DialerContactActivity : DialerActivity()
