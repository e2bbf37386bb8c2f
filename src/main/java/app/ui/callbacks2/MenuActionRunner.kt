/*
 * Runs one of two menu actions picked by type, and the roles of environment and argument swap with
 * it. Type 0 takes a ContactInfo and a FavouritesFragment and starts a call to the contact's
 * primary number. Any other type takes a GroupsFragment and a ContactGroup and shows a dialog to
 * rename the group.
 */
package app.ui.callbacks2

import android.content.Context
import app.contacts.ContactGroup
import app.contacts.ContactInfo
import app.databinding.GroupNameDialogBinding
import app.ui.groups.GroupNameDialogSetup
import calls.CallLogUtils
import app.views.FocusRunnable
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment
import com.zenvovo.phoneapp.R

class MenuActionRunner(val type: Int, val environment: Any, val argument: Any) : () -> Unit {

    override fun invoke() {
        when (type) {
            0 -> {
                (environment as ContactInfo).primaryNumber()?.let { num ->
                    (argument as FavouritesFragment).activity?.let {
                        CallLogUtils.startCall(it, num)
                    }
                }
            }

            else -> { // edit name
                val fragment = environment as GroupsFragment
                val group = argument as ContactGroup
                val binding = GroupNameDialogBinding.inflate(fragment.layoutInflater)
                val editText = binding.nameInput
                editText.setText(group.name)
                editText.requestFocus()
                // Focus is requested now, and FocusRunnable is also posted to the edit text's
                // queue so that it runs later on the UI thread.
                editText.post(FocusRunnable(editText, 3))
                val context: Context = fragment.requireContext()
                val setup = GroupNameDialogSetup(group, binding, fragment)
                val builder = MaterialAlertDialogBuilder(context, R.style.AlertDialogCustom)
                // Back press and outside taps don't close the dialog. GroupNameDialogSetup
                // configures the builder before create, so its settings appear in the shown
                // dialog.
                builder.setCancelable(false)
                setup.invoke(builder)
                builder.create().show()
            }
        }
    }

}
