/*
 * Handles one permission result: if any permission was denied it shows a dialog that points to the
 * app settings, otherwise it starts the contacts load. In both cases the callback then unregisters
 * itself from its requester.
 */
package app.dialer.calls

import alerts.AlertDialogBuilder
import biz.obretia.ctunesdialer.fragments.ContactsFragment
import lists.ListUtils
import permissions.PermissionRequester
import java.util.ArrayList
import com.zenvovo.phoneapp.R

class ContactsPermissionCallback(val owner: PermissionRequester, val fragment: ContactsFragment) : PermissionRequester.Callback {
    override fun onResult(list: ArrayList<*>) {
        if (ListUtils.containsDenied(list)) {
            val message = fragment.getString(R.string.dialog_message);
            val ctx = fragment.requireContext()
            val action = DialogActionLambda(0, message, fragment)
            val builder = AlertDialogBuilder(ctx, R.style.AlertDialogCustom)
            // The dialog cannot be dismissed by tapping outside it; the user has to pick a button.
            builder.setCancelable(false)
            action.invoke(builder)
            builder.create().show()
        } else {
            // Granted: the contacts load, as the dialog's Settings button used to do.
            ContactActionLambda(fragment, 0).invoke(null)
        }
        // Unregistering after every result means this callback reacts only once.
        owner.unregister(this)
    }
}
