/*
 * Provides a no-argument callback whose result depends on the kind code. Kind 0 builds a new
 * AssignedContactsAdapter for NotesSearchFragment on each call. Kind 1 and any other value ask the
 * assign or view-all contacts screen to refresh and return Unit. The target is cast on each call,
 * so it must match the kind.
 */
package app.ui.callbacks2

import app.callbacks4.ClearDownloadFilesAction
import adapters.AssignedContactsAdapter
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesSearchFragment
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground
import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts
import app.contacts.ContactsCallback

/** No-argument factories and actions for several screens; [kind] selects which one runs. */
class SwitchSupplier(
    private val target: Any,
    private val kind: Int
) : kotlin.jvm.functions.Function0<Any> {

    override fun invoke(): Any = when (kind) {

        0 -> {
            val fragment = target as NotesSearchFragment
            // requireContext throws if this runs while the fragment is detached.
            AssignedContactsAdapter(
                fragment.requireContext(),
                ContactsCallback(fragment, 3),
                ClearDownloadFilesAction(1)
            )
        }
        1 -> {
            val activity = target as AssignContactsBackground
            activity.refreshContacts()
            Unit
        }
        else -> {
            val activity = target as ViewAllAssignedContacts
            activity.refreshContacts()
            Unit
        }
    }
}
