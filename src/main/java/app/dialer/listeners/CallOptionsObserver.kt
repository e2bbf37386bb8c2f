/*
 * Rebuilds the dialer's results list each time the observed list of action items changes. The
 * observed items are copied, five fixed actions are appended when the view model's query is
 * non-empty, and a new ContactActionsAdapter is created, stored on the fragment, configured from
 * settings and attached to the results list.
 */
package app.dialer.listeners

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import adapters.DialpadAdapter as ContactActionsAdapter
import app.ui.model.ActionItem
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.R

class CallOptionsObserver(private val fragment: DialerFragment, private val activity: FragmentActivity) : Observer<List<ActionItem>> {
    override fun onChanged(list: List<ActionItem>) {
        // Create a modifiable copy of the observed list
        val modifiableList = list.toMutableList()
        // The query is read only when a new list is emitted, so a query change on its own does not
        // rebuild the list.
        val query = fragment.getViewModel().query
        // Add extra options if the query is not empty
        if (query.isNotEmpty()) {
            // 1. Place a Call Option
            modifiableList.add(
                ActionItem(0).apply {
                    // The query is wrapped in single quotes before formatting, so query 555 is
                    // passed to the format as '555'.
                    title = fragment.getString(R.string.call_query_format, "'$query'")
                    iconRes = R.drawable.ic_call
                    action = "call_now"
                }
            )
            // 2. Create New Contact Option
            modifiableList.add(
                ActionItem(0).apply {
                    title = fragment.getString(R.string.create_new_contact)
                    iconRes = R.drawable.ic_person_add
                    action = "create_contact"
                }
            )
            // 3. Add to New/Existing Contact Option
            modifiableList.add(
                ActionItem(0).apply {
                    title = fragment.getString(R.string.add_to_existing_contact)
                    iconRes = R.drawable.ic_person_add
                    action = "add_to_contact"
                }
            )
            // 4. Message using WhatsApp Option
            modifiableList.add(
                ActionItem(0).apply {
                    title = fragment.getString(R.string.send_whatsapp_message)
                    iconRes = R.drawable.ic_speed_dial
                    action = "send_wa_message"
                }
            )
            // 5. Message Option
            modifiableList.add(
                ActionItem(0).apply {
                    title = fragment.getString(R.string.send_sms)
                    iconRes = R.drawable.ic_message
                    action = "send_message"
                }
            )
        }
        // Create and set the adapter with the modified list
        val adapter = ContactActionsAdapter(
            contactsHelper = fragment.contactsHelper,
            actions = modifiableList,
            activity = activity,
            listener = fragment,
        )
        // The adapter is stored on the fragment first and the list then takes fragment.adapter, so
        // both refer to the same instance, and showIcons is set before it is attached.
        fragment.adapter = adapter
        adapter.showIcons = fragment.settings.showIcons()
        fragment.binding.resultsList.adapter = fragment.adapter
    }



}
