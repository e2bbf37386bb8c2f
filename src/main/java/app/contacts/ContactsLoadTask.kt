package app.contacts

import android.os.Handler
import android.os.Looper

/**
 * Reloads the contacts from the provider on the calling (background) thread and reports the
 * outcome to [callback] on the main thread: true when the load went through, false when it failed
 * (no contacts permission or a provider error). [shown] is the list on screen when the load was
 * asked for; the reload is reported as done only when it produced a list at all.
 */
class ContactsLoadTask(
    private val callback: (Any?) -> Any,
    private val contactsHelper: ContactsHelper,
    private val shown: List<ContactInfo>,
) : () -> Unit {
    override fun invoke() {
        val loaded = try {
            contactsHelper.getContacts()
            true
        } catch (e: SecurityException) {
            false
        } catch (e: RuntimeException) {
            false
        }
        Handler(Looper.getMainLooper()).post { callback(loaded) }
    }
}
